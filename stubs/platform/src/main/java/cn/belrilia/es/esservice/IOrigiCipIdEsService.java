// Stand-in for the maker's Elasticsearch platform service API (cn.belrilia.es), which no registry serves.
package cn.belrilia.es.esservice;

import cn.belrilia.es.model.OrigiCipIdModel;
import cn.belrilia.es.model.OrigiCipIdParamModel;

import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * The platform's store of plain text / cipher text pairs (an Elasticsearch index; document id = orgiData), reached
 * over Dubbo. Pages are ordered by orgiData.
 */
public interface IOrigiCipIdEsService {

    /** number of pairs */
    Long count();

    /** the pairs whose orgiData is in param.orgiDatas (all pairs when it is empty) */
    PageInfo<OrigiCipIdModel> pageByPlaintextList(OrigiCipIdParamModel param, int pageNum, int pageSize);

    /**
     * As pageByPlaintextList; count: whether the page carries the total of all matches; unconvertedOnly: only the
     * pairs whose isIdConverted is not true.
     */
    PageInfo<OrigiCipIdModel> pageByPlaintextList_base(OrigiCipIdParamModel param, int pageNum, int pageSize,
                                                       Boolean count, Boolean unconvertedOnly);

    /** the pairs whose cipData is in param.cipDatas; count: whether the page carries the total of all matches */
    PageInfo<OrigiCipIdModel> pageByCiphertextList(OrigiCipIdParamModel param, int pageNum, int pageSize, Boolean count);

    /** stores the pair under its orgiData, replacing a pair with the same orgiData */
    void save(OrigiCipIdModel model);

    /** save of each pair */
    void batchSave(List<OrigiCipIdModel> models);

    void deleteById(String orgiData);

    /** deletes the pairs of these ids and saves these pairs, together */
    void executeBatchOperation(List<String> deleteIds, List<OrigiCipIdModel> saveModels);

    /** at most size pairs whose orgiData comes after param.startId (from the first when it is null), by orgiData */
    List<OrigiCipIdModel> deepPage(OrigiCipIdParamModel param, int size);
}
