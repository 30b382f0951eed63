// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.system;

import cn.belrilia.modules.datacentre.model.system.SysFileModel;

/**
 * Files of the platform (Dubbo provider of the platform).
 */
public interface ISysFileProvideService {

    /** the file with this id, or null */
    SysFileModel getFileById(Long id);

    /** the download address of the file with this id */
    String getFileUrl(Long id);
}
