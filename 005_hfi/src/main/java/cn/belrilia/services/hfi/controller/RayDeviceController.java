/*
 * Manages the ray devices attached to a check. POST /addOrUpdate checks six required fields, fills
 * the common create or update properties through WebUtils and saves the device. GET /delete passes
 * an id to logicDel. POST /queryByCheck returns one page of the devices belonging to a check. A
 * failed check returns the exception message as a failure before the service is called.
 */
package cn.belrilia.services.hfi.controller;

import cn.belrilia.services.hfi.api.entity.RayDevice;
import cn.belrilia.services.hfi.api.service.IRayDeviceService;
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
@RequestMapping("/rayDevice")
public class RayDeviceController extends BaseController {

    private IRayDeviceService rayDeviceService;

    @Autowired
    public void autowired(IRayDeviceService rayDeviceService) {
        this.rayDeviceService = rayDeviceService;
    }

    @PostMapping("/addOrUpdate")
    public ResponseData<RayDevice> addOrUpdate(@RequestBody RayDevice rayDevice) {
        try {
            FieldCheckUtils.checkEmptyFields(rayDevice, new String[]{
                    "checkId", "name", "modelNo", "capacity", "checkCondition", "siteName"
            });
        } catch (FieldValueIllegalException e) {
            e.printStackTrace();
            return ResponseData.fail(e.getMessage());
        }
        WebUtils.setCreateOrUpdateCommonProperties(rayDevice);
        // The response carries the same object after the save, including anything the save set on
        // it.
        rayDeviceService.saveOrUpdate(rayDevice);
        return ResponseData.success(rayDevice);
    }

    @GetMapping("/delete")
    public ResponseData<Object> delete(Long id) {
        rayDeviceService.logicDel(id);
        return ResponseData.success(null);
    }

    @PostMapping("/queryByCheck")
    public ResponseData<IPage<RayDevice>> queryByCheck(@RequestBody CheckIdDto checkIdDto) {
        try {
            // pageNum and pageSize only have to be non-empty. They are passed to queryByCheck as
            // given, with no range check on either.
            FieldCheckUtils.checkEmptyFields(checkIdDto, new String[]{
                    "checkId", "pageNum", "pageSize"
            });
        } catch (FieldValueIllegalException e) {
            e.printStackTrace();
            return ResponseData.fail(e.getMessage());
        }
        return ResponseData.success(
                rayDeviceService.queryByCheck(checkIdDto.getCheckId(), checkIdDto.getPageNum(), checkIdDto.getPageSize()));
    }

}
