// Stand-in for the maker's framework library (cn.belrilia.common), which no registry serves.
package cn.belrilia.common.framework.beans;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The file store. Uploads are first written below the local folder; when the store is asynchronous they are then
 * put into the object store (here a second folder on the local disk) and read through the file host.
 */
public class OssClientBean {

    private final String local;

    private final String ossDir;

    private final String host;

    private final boolean asynch;

    /**
     * @param local  folder of uploads, with its trailing separator
     * @param ossDir folder standing for the object store
     * @param host   address prefix of stored files
     * @param asynch whether uploads are put into the object store
     */
    public OssClientBean(String local, String ossDir, String host, boolean asynch) {
        this.local = local;
        this.ossDir = ossDir;
        this.host = host;
        this.asynch = asynch;
    }

    /** the folder of uploads, with its trailing separator */
    public String getLocal() {
        return local;
    }

    /** whether uploads are put into the object store */
    public boolean isAsynch() {
        return asynch;
    }

    /** the address of a stored file: the file host followed by its relative address */
    public String getUrl(String path) {
        return host + path;
    }

    /**
     * Puts the file into the object store as dir/ossFileName (fileName, the original name, stays in sys_file).
     */
    public void OSSPutObject(String ossFileName, File file, String dir, String fileName) {
        Path target = Paths.get(ossDir, dir, ossFileName);
        try {
            Files.createDirectories(target.getParent());
            Files.copy(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot store " + fileName + " as " + target, e);
        }
    }
}
