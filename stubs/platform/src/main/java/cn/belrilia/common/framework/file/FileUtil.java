// Stand-in for the maker's framework library (cn.belrilia.common), which no registry serves.
package cn.belrilia.common.framework.file;

import java.io.File;
import java.io.InputStream;

/**
 * File writes of the file store.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * writes the stream to the file (folders made as needed), closes the stream and returns the file; a relative path
     * is taken from the working folder (hutool's String overload would take it from the class path)
     */
    public static File writeFromStream(InputStream in, String fullFilePath) {
        return cn.hutool.core.io.FileUtil.writeFromStream(in, new File(fullFilePath));
    }
}
