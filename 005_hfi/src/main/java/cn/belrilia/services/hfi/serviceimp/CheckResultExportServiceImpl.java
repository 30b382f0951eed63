/*
 * Exposes the export service interface as a Spring bean and a Dubbo provider, with the select-item
 * and result-page services injected into fields. The class body declares no methods.
 */
package cn.belrilia.services.hfi.serviceimp;

import cn.belrilia.services.hfi.api.service.ICheckResultExportService;
import cn.belrilia.services.hfi.api.service.ICheckResultPageService;
import cn.belrilia.services.hfi.api.service.ICheckSelectItemService;

import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class CheckResultExportServiceImpl implements ICheckResultExportService {

    @Autowired
    private ICheckSelectItemService checkSelectItemService;
    @Autowired
    private ICheckResultPageService checkResultPageService;

}
