package cn.belrilia.services.chuangde.res;

import lombok.Data;

/**
 * One item of the Chuangde push reply (value[]): the pushed row's uniqueId and its status, "success" when received.
 */
@Data
public class ChuangdeReponseObj {
    private String uniqueId;
    private String status;
    private String message;
}
