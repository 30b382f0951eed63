/*
 * Shared base for the controllers: each gets a logger named after its concrete class, and apiSort
 * is 11.
 */
package cn.belrilia.services.hfi.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseController {

    protected int apiSort = 11;
    protected Logger logger = LoggerFactory.getLogger(getClass());

}
