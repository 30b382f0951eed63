/*
 * Declares the service contract for IrsMarketEntities records on MyBatis-Plus IService. It covers
 * lookups by unified social credit code in two variants, list inserts into a temp form and a
 * regular form, removal by code list, and business state updates. It also handles company
 * longitude and latitude, with an init step, the date of the last change and two update methods.
 */
package cn.belrilia.services.wanda.api.service.irs;

import cn.belrilia.services.wanda.api.entity.irs.IrsMarketEntities;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface IIrsMarketEntitiesService extends IService<IrsMarketEntities> {

    /**
     * This variant differs from the next lookup only by its 4irs suffix; both take one code and
     * return a list.
     */
    List<IrsMarketEntities> queryIrsMarketEntitiesByUnifiedSocialCc4irs(String unifiedSocialCc);

    List<IrsMarketEntities> queryIrsMarketEntitiesByUnifiedSocialCc(String unifiedSocialCc);

    void insertListTemp(List<IrsMarketEntities> datas);

    void insertList(List<IrsMarketEntities> datas);

    void removeByUnifiedSocialCcList(List<String> removeCorps);

    void updateCompanyBusinessState(String listed);

    List<IrsMarketEntities> getIrsCompanyInfoByUccList(List<String> uccList);

    /**
     * The coordinate methods all key on a Long company id, and the two updates pass longitude
     * before latitude as strings.
     */
    void initCompanyLngLat(Long companyId);

    Date getLastCompanyLngLatChangeInfo(Long companyId);

    void updateLngLat(Long companyId, String lng, String lat);

    void updateCompanyLngLat(Long companyId, String regAddrLng, String regAddrLat);

    /**
     * Takes a code list and returns a code list.
     */
    List<String> getIrsCloseCompanyUccList(List<String> tyshxyCodes2);

    /**
     * Requires a concrete ArrayList rather than a List.
     */
    List<IrsMarketEntities> listOldRegstate(ArrayList<String> strings);
}
