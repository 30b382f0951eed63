/*
 * Response envelope holding a status code, message, and items split into success and fail lists.
 */
package cn.belrilia.services.chuangde.res;

import java.util.List;

import lombok.Data;

@Data
public class ChuangdeResponseJson<T> {
    private String code;
    private List<T> successList;
    private List<T> failList;
    private String msg;
}
