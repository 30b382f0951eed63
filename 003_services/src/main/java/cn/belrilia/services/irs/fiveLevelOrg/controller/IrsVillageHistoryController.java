/*
 * Registers a REST controller under api/irsVillageHistroy with the village history service
 * injected, but it declares no request handlers.
 */
package cn.belrilia.services.irs.fiveLevelOrg.controller;

import cn.belrilia.services.wanda.api.service.irs.fiveLevelOrg.IrsVillageHistoryService;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/irsVillageHistroy")
public class IrsVillageHistoryController {

    @Resource
    private IrsVillageHistoryService irsVillageHistoryService;



}
