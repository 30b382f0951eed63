package cn.belrilia.services.wanda.api.service;

import cn.belrilia.services.wanda.api.entity.WandaDeclareNeedImport;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * <p>
 * 万达申报数据补传明细 服务类
 * </p>
 */
public interface IWandaDeclareNeedImportService extends IService<WandaDeclareNeedImport> {

    /**
     * 根据统一社会信用代码获取Entity数据
     * @param unifiedSocialCc
     * @return
     */
    WandaDeclareNeedImport getByUnifiedSocialCc(String unifiedSocialCc);

    /**
     * 根据参数查询
     * @param unifiedSocialCc
     * @return
     */
    List<WandaDeclareNeedImport> getNeedImportData(String unifiedSocialCc);
}
