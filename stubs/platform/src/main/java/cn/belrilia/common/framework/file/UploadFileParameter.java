// Stand-in for the maker's framework library (cn.belrilia.common), which no registry serves.
package cn.belrilia.common.framework.file;

/**
 * Where uploads go, below the file store's root.
 */
public class UploadFileParameter {

    /** the folder of all uploads, with its trailing separator */
    public static final String FILE_PATH = "upload/";

    private UploadFileParameter() {
    }
}
