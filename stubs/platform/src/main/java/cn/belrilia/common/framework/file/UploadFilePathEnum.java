// Stand-in for the maker's framework library (cn.belrilia.common), which no registry serves.
package cn.belrilia.common.framework.file;

/**
 * Kinds of upload, each with its folder.
 */
public enum UploadFilePathEnum {
    Common("common");

    private final String path;

    UploadFilePathEnum(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
