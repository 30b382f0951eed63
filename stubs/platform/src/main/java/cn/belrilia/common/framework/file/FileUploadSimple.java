// Stand-in for the maker's framework library (cn.belrilia.common), which no registry serves.
package cn.belrilia.common.framework.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Names and dated folders of uploaded files.
 */
public class FileUploadSimple {

    private FileUploadSimple() {
    }

    /**
     * A new file name of digits (the time in milliseconds and six random digits) with the given suffix, e.g.
     * "1718000000000123456.pdf"; a blank suffix gives the digits alone.
     */
    public static String getNumberName(String suffix) {
        String name = System.currentTimeMillis() + String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        return suffix == null || suffix.isBlank() ? name : name + "." + suffix;
    }

    /** the folder of today's uploads, yyyy/MM/dd */
    public static String getDataPath() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }
}
