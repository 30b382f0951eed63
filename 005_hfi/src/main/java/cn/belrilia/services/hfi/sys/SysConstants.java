/*
 * Holds fixed lists of numeric ids as shared constants. The private constructor keeps the class
 * from being instantiated, so it only exposes these lists.
 */
package cn.belrilia.services.hfi.sys;

import java.util.Arrays;
import java.util.List;

public class SysConstants {

    private SysConstants() {
    }

    /**
     * Each list comes from Arrays.asList, so it is fixed-size: add or remove throws
     * UnsupportedOperationException. final fixes only the reference, so set can still replace an
     * element, and contains scans the list linearly.
     */
    public final static List<Integer> CHECK_POINT_TARGETS = Arrays.asList(1, 11, 24, 33, 38, 53, 57, 64, 70, 77, 81, 84, 88, 97, 105, 108, 115, 121);

    public final static List<Integer> RESULT_JUDGE_TARGETS = Arrays.asList(10, 17, 22, 32, 37, 43, 46, 49, 52, 56, 63, 69, 75, 79, 83, 87, 96, 104, 107, 110, 112, 114, 120, 123);

    public final static List<Integer> HARM_FACTOR_CHECK_ITEM_IDS = Arrays.asList(3, 4, 5, 6, 7, 8, 9, 10, 11, 12);

    /**
     * Holds ten Long values, the same count as HARM_FACTOR_CHECK_ITEM_IDS. Because they are Long,
     * contains matches boxed Long ids and not Integer ones.
     */
    public final static List<Long> CHECK_ITEM_FACTOR_IDS = Arrays.asList(567L, 568L, 576L, 578L, 575L, 579L, 580L, 704L, 572L, 573L);

    public final static List<Integer> CHECK_RESULT_TARGET_IDS = Arrays.asList(3, 4, 5, 6, 7, 8, 9, 13, 14, 15, 16, 18, 19, 20, 21, 25, 26, 27, 28, 29, 30, 31, 34, 35, 36, 39, 40, 41, 42, 44, 45, 46, 47, 48, 49, 50, 51, 54, 55, 58, 59, 60, 61, 62, 65, 66, 67, 68, 72, 73, 74, 78, 82, 85, 86, 93, 94, 95, 99, 100, 101, 102, 103, 106, 109, 111, 113, 116, 118, 119, 122);

    public final static List<Integer> HARM_FACTOR_TARGETS = Arrays.asList(2, 12, 98);

    /**
     * Contains every id in CHECK_RESULT_TARGET_IDS plus 56, 57, 71, 89 to 92, 117 and 192 to 195.
     */
    public final static List<Integer> CHECK_FILE_RESULT_TARGETS = Arrays.asList(3, 4, 5, 6, 7, 8, 9, 13, 14, 15, 16, 18, 19, 20, 21, 25, 26, 27, 28, 29, 30, 31, 34, 35, 36, 39, 40, 41, 42, 44, 45, 46, 47, 48, 49, 50, 51, 54, 55, 56, 57, 58, 59, 60, 61, 62, 65, 66, 67, 68, 71, 72, 73, 74, 78, 82, 85, 86, 89, 90, 91, 92, 93, 94, 95, 99, 100, 101, 102, 103, 106, 109, 111, 113, 116, 117, 118, 119, 122, 192, 193, 194, 195);

    /**
     * This list and the two below each hold seventeen ids.
     */
    public final static List<Integer> WORK_SHOP_TARGETS = Arrays.asList(124, 128, 132, 136, 140, 144, 148, 152, 156, 160, 164, 168, 172, 176, 180, 187, 191);

    public final static List<Integer> WORK_TARGETS = Arrays.asList(125, 129, 133, 137, 141, 145, 149, 153, 157, 161, 165, 169, 173, 177, 181, 184, 188);

    public final static List<Integer> WORK_NUM_TARGETS = Arrays.asList(126, 130, 134, 138, 142, 146, 150, 154, 158, 162, 166, 170, 174, 178, 182, 185, 189);

}
