/*
 * Base type that gives subclasses a sort value of 11 and a logger named after the runtime
 * subclass.
 */
package cn.belrilia.services.onlinemonitoring.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseController {
    protected int apiSort = 11;
    protected Logger logger = LoggerFactory.getLogger(this.getClass());
}
