// Stand-in for the maker's platform library (cn.belrilia.modules), which no registry serves.
package cn.belrilia.modules.datacentre.provider.system;

/**
 * Copies outside files into the platform's object storage (Dubbo provider of the platform).
 */
public interface ISysFileConvertProvideService {

    /**
     * Uploads the files of the separated outside URLs or file ids and answers the ids of the stored files,
     * joined by the same separator.
     */
    String uploadOutUrlFile2OssMore(String fileIds, String separator);
}
