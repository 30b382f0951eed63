// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.bx.service;

import cn.belrilia.modules.health.bx.param.BxFxhjAppendParam;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import java.util.List;

/**
 * BX risks with their rectification and acceptance (Dubbo service of OnlineMonitoring).
 */
public interface IBxFxhjService {

    String appendData(List<BxFxhjAppendParam> paramList, HttpServletRequest request, HttpServletResponse response);
}
