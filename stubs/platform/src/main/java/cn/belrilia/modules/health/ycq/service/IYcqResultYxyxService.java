// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.health.ycq.service;

import cn.belrilia.modules.health.ycq.entity.YcqResultYxyx;
import java.util.List;

/**
 * Imaging results of the Yuecheng outpatient diagnoses.
 */
public interface IYcqResultYxyxService {

    void addList(List<YcqResultYxyx> list);

    List<YcqResultYxyx> getYcqResult(String jzlsh);
}
