/*
 * Exposes HTTP endpoints under /raySourceDevice that delete, save and page through radiation
 * source device records, each handing off to the injected IRaySourceDeviceService and wrapping the
 * outcome in ResponseData. The two POST endpoints check their request body with FieldCheckUtils
 * first. When that check throws, they return a failure response without calling the service. The
 * GET delete endpoint passes its id straight through.
 */
package cn.belrilia.services.hfi.controller;

import cn.belrilia.services.hfi.api.entity.RaySourceDevice;
import cn.belrilia.services.hfi.api.service.IRaySourceDeviceService;
import cn.belrilia.services.hfi.pojo.CheckIdDto;
import cn.belrilia.services.hfi.util.WebUtils;
import cn.belrilia.web.common.exception.FieldValueIllegalException;
import cn.belrilia.web.common.model.ResponseData;
import cn.belrilia.web.common.util.FieldCheckUtils;

import com.baomidou.mybatisplus.core.metadata.IPage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/raySourceDevice")
public class RaySourceDeviceController extends BaseController {
    private IRaySourceDeviceService sourceDeviceService;

    /**
     * Spring calls this setter once after construction, and every endpoint relies on
     * sourceDeviceService having been set here.
     */
    @Autowired
    public void autowired(IRaySourceDeviceService sourceDeviceService) {
        this.sourceDeviceService = sourceDeviceService;
    }

    /**
     * 删除放射源装置
     *
     * @param id ID
     * @return /
     */
    @GetMapping("/delete")
    public ResponseData<Object> delete(Long id) {
        // Success is returned without inspecting any outcome of the service call.
        sourceDeviceService.logicDel(id);
        return ResponseData.success(null);
    }

    @PostMapping("/addOrUpdate")
    public ResponseData<RaySourceDevice> addOrUpdate(@RequestBody RaySourceDevice raySourceDevice) {
        try {
            // All eight listed fields must be filled. If the check throws, its message becomes the
            // failure response and the record is neither stamped nor saved.
            FieldCheckUtils.checkEmptyFields(raySourceDevice,
                    new String[]{"checkId", "name", "raySourceNo", "signNo", "nucleusEl", "nowActiveDegree", "factoryActiveDegree", "installLocation"});
        } catch (FieldValueIllegalException e) {
            e.printStackTrace();
            return ResponseData.fail(e.getMessage());
        }
        // The shared create/update properties are set before saving so they are stored together
        // with the record.
        WebUtils.setCreateOrUpdateCommonProperties(raySourceDevice);
        sourceDeviceService.saveOrUpdate(raySourceDevice);

        return ResponseData.success(raySourceDevice);
    }

    @PostMapping("/queryByCheck")
    public ResponseData<IPage<RaySourceDevice>> queryByCheck(@RequestBody CheckIdDto checkIdDto) {
        try {
            FieldCheckUtils.checkEmptyFields(checkIdDto, new String[]{"checkId", "pageNum", "pageSize"});
        } catch (FieldValueIllegalException e) {
            e.printStackTrace();
            return ResponseData.fail(e.getMessage());
        }
        // All three values were required by the check above, so the service gets no null paging
        // arguments.
        IPage<RaySourceDevice> res = sourceDeviceService.queryByCheck(checkIdDto.getCheckId(), checkIdDto.getPageNum(), checkIdDto.getPageSize());
        return ResponseData.success(res);
    }

}
