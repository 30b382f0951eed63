/*
 * Keeps the pairs in a concurrent map keyed by orgiData. save stores a copy, and the batch methods
 * all go through save. The queries filter the map and hand the result to page(), which sorts it by
 * orgiData and cuts out one page. deepPage is not supported and throws.
 */
package cn.belrilia.services;

import cn.belrilia.es.esservice.IOrigiCipIdEsService;
import cn.belrilia.es.model.OrigiCipIdModel;
import cn.belrilia.es.model.OrigiCipIdParamModel;

import com.github.pagehelper.PageInfo;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import org.springframework.beans.BeanUtils;

/**
 * In place of the remote pair service (ES) in the tests: the pairs in a map keyed by orgiData, pages ordered by it.
 */
class PairStore implements IOrigiCipIdEsService {

    /**
     * Package-visible so that tests can read and check the stored pairs directly.
     */
    final Map<String, OrigiCipIdModel> pairs = new ConcurrentHashMap<>();

    @Override
    public Long count() {
        // The long cast widens the int size returned by the map.
        return (long) pairs.size();
    }

    @Override
    public PageInfo<OrigiCipIdModel> pageByPlaintextList(OrigiCipIdParamModel param, int pageNum, int pageSize) {
        // Uses the base query with no restriction to unconverted pairs.
        return pageByPlaintextList_base(param, pageNum, pageSize, Boolean.TRUE, Boolean.FALSE);
    }

    @Override
    public PageInfo<OrigiCipIdModel> pageByPlaintextList_base(OrigiCipIdParamModel param, int pageNum, int pageSize,
                                                              Boolean count, Boolean unconvertedOnly) {
        List<String> keys = param.getOrgiDatas();
        // A null or empty key list matches every pair. With unconvertedOnly set, pairs marked
        // isIdConverted = true are left out. The count argument is ignored.
        return page(pair -> (keys == null || keys.isEmpty() || keys.contains(pair.getOrgiData()))
                && !(Boolean.TRUE.equals(unconvertedOnly) && Boolean.TRUE.equals(pair.getIsIdConverted())), pageNum, pageSize);
    }

    @Override
    public PageInfo<OrigiCipIdModel> pageByCiphertextList(OrigiCipIdParamModel param, int pageNum, int pageSize, Boolean count) {
        List<String> ciphertexts = param.getCipDatas();
        // A null ciphertext list matches nothing.
        return page(pair -> ciphertexts != null && ciphertexts.contains(pair.getCipData()), pageNum, pageSize);
    }

    @Override
    public void save(OrigiCipIdModel model) {
        OrigiCipIdModel copy = new OrigiCipIdModel();
        // The stored object is a property copy, so later setter calls on the caller's model do not
        // change what the store holds. A save with an existing key replaces that pair.
        BeanUtils.copyProperties(model, copy);
        pairs.put(copy.getOrgiData(), copy);
    }

    @Override
    public void batchSave(List<OrigiCipIdModel> models) {
        models.forEach(this::save);
    }

    @Override
    public void deleteById(String orgiData) {
        pairs.remove(orgiData);
    }

    @Override
    public void executeBatchOperation(List<String> deleteIds, List<OrigiCipIdModel> saveModels) {
        // Deletions run before the saves, so a key that appears in both lists ends up stored.
        deleteIds.forEach(pairs::remove);
        batchSave(saveModels);
    }

    @Override
    public List<OrigiCipIdModel> deepPage(OrigiCipIdParamModel param, int size) {
        throw new UnsupportedOperationException("002 does not page deeply");
    }

    private PageInfo<OrigiCipIdModel> page(Predicate<OrigiCipIdModel> filter, int pageNum, int pageSize) {
        // Pages are 1-based. For example, pageNum 2 with pageSize 1000 skips the first 1000 sorted
        // pairs. The long cast keeps the skip from overflowing int.
        return new PageInfo<>(pairs.values().stream().filter(filter)
                .sorted(Comparator.comparing(OrigiCipIdModel::getOrgiData))
                .skip((long) (pageNum - 1) * pageSize).limit(pageSize).toList());
    }
}
