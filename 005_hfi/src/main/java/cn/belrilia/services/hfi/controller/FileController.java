/*
 * Maps the /file path to a plain controller that has the shared logger and declares no handlers.
 */
package cn.belrilia.services.hfi.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/file")
public class FileController extends BaseController {


}
