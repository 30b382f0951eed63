package cn.belrilia.services.zlb.service;

import cn.belrilia.services.zlb.controller.AjaxResult;

/**
 * Both calls post to the same gateway path pattern and differ only in service number. Success
 * returns data in an AjaxResult; on failure it carries the gateway's result code instead.
 */
@Deprecated
public interface IZlbClientService {

    /**
     * 一、用户单点登录-票据认证
     * 功能说明：用于第三方应用系统使用浙江政务服务网用户SSO登录时实现票据认证，获取用户登录信息。
     *
     * 服务编号：IC33000020220228000002
     * 接口地址：https://ibcdsg.zj.gov.cn:8443/restapi/prod/IC33000020220228000002/sso/servlet/simpleauth
     * 服务定义：POST
     *
     * 请求参数
     *   字段名	类型	备注
     *   st（必填）	string (256)	前端获取的st参数
     *
     * 返回参数
     *   字段名	类型	备注
     *   result	string (32)	0:成功
     *   token（可选）	string (256)	返回token
     *   userid（可选）	string (32)	返回用户身份信息userid
     *   loginname（可选）	string (256)	返回用户loginname信息
     *   username（可选）	string (256)	返回用户名称信息
     *
     * @param ticket 待处理票据
     * @return 处理结果
     */
    AjaxResult getClientTicketCode(String ticket);

    /**
     * 四、根据token获取用户详细信息
     * 功能说明：用于应用系统获取SSO登录用户详细信息
     *
     * 服务编号：IC33000020220228000004
     * 接口地址：https://ibcdsg.zj.gov.cn:8443/restapi/prod/IC33000020220228000004/sso/servlet/simpleauth
     * 服务定义：POST
     *
     * 请求参数
     *   字段名	类型	备注
     *   token（必填）	string (256)	用户token信息
     *
     * 返回参数
     *   字段名	类型	备注
     *   result	string (32)	0：成功
     *
     * @param token 待处理token
     * @return 处理结果
     */
    AjaxResult getClientInfoByToken(String token);

}
