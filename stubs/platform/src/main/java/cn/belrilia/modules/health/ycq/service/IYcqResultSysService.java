// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.service;

import cn.belrilia.modules.health.ycq.entity.YcqResultSys;
import java.util.List;

/**
 * Laboratory results of the Yuecheng outpatient diagnoses.
 */
public interface IYcqResultSysService {

    void addList(List<YcqResultSys> list);

    List<YcqResultSys> getYcqResult(String jzlsh);
}
