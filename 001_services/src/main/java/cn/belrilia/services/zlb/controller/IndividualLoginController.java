/*
 * Logs an individual user in through the Zhelibanl flow, with a captcha step and an RSA-encrypted
 * ID number. A client fetches an image from getLoginCaptcha, which caches the code in Redis for
 * 300 seconds, and verifies it with checkLoginCaptcha. It then calls getPublicKey, which caches
 * the matching private key under its publicKeyId for 300 seconds. Last, it posts to workerH5Login
 * with the ID number encrypted by that public key. The private key decrypts it, the health-card
 * service looks the person up, and the key is deleted. The ticket and token endpoints only
 * validate the input and delegate to zlbClientService.
 */
package cn.belrilia.services.zlb.controller;

import cn.hutool.captcha.CaptchaUtil;
import cn.hutool.captcha.LineCaptcha;
import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.CharsetUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;
import cn.belrilia.common.util.passwordLog.StringUtils;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;
import cn.belrilia.services.wanda.api.service.IWandaHealthCardService;
import cn.belrilia.services.zlb.service.IZlbClientService;
import cn.belrilia.services.zlb.vo.ZlbUserInfoData;
import cn.belrilia.services.zlb.vo.ZlbUserInfoVo;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.security.KeyPair;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

import org.apache.dubbo.config.annotation.DubboReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 浙里办个人用户登录
 */
@RestController
@Slf4j
@RequestMapping("/zlb")
@Deprecated
public class IndividualLoginController {
    /**
     * Handles the ticket and token exchanges, and returns their AjaxResult unchanged.
     */
    @Autowired
    private IZlbClientService zlbClientService;
    /**
     * With check=false, Dubbo does not fail startup when no provider of this service is available.
     */
    @DubboReference(check = false)
    private IWandaHealthCardService wandaHealthCardService;
    /**
     * Holds both cache families: captcha codes under ZLBLoginCaptcha: and Base64 private keys
     * under ZLBRSA:, each keyed by a client-chosen id.
     */
    @Autowired
    private RedisTemplate<String, String> stringRedisTemplate;

    /**
     * 浙里办秘钥缓存Name
     */
    private static final String zlb_RSA_cacheName = "ZLBRSA:";

    /**
     * 浙里办登录图片验证码
     */
    private static final String zlb_loginCaptcha_cacheName = "ZLBLoginCaptcha:";


    /**
     * @remark 浙里办获取用户登陆票据
     */
    @GetMapping("getClientTicketCode/{ticket}")
    public AjaxResult getClientTicketCode(@PathVariable String ticket) {
        // The literal text "undefined" is rejected the same way as an empty ticket.
        if (StringUtils.isEmpty(ticket) || "undefined".equals(ticket)) {
            log.error("获取ticket失败！");
            return AjaxResult.error("登录失败");
        }
        log.info("获取用户登陆票据ticket");
        return zlbClientService.getClientTicketCode(ticket);
    }


    /**
     * @remark 浙里办获取用户登陆令牌
     */
    @GetMapping("getClientInfoByToken/{token}")
    public AjaxResult getClientInfoByToken(@PathVariable String token) {
        // As with the ticket, an empty token or the text "undefined" ends the login here.
        if (StringUtils.isEmpty(token) || "undefined".equals(token)) {
            log.error("获取token失败！");
            return AjaxResult.error("登录失败");
        }
        log.info("获取用户登陆令牌token");
        return zlbClientService.getClientInfoByToken(token);
    }

    /**
     * @param zlbUserInfoVo {
     *                      userid 浙里办中用户对于App的唯一身份标识
     *                      username 用户姓名
     *                      idnum	用户身份证号
     *                      }
     * @remark 浙里办个人用户登录显示用户相应标识
     */
    @PostMapping("workerH5Login")
    public AjaxResult workerH5Login(@RequestBody ZlbUserInfoVo zlbUserInfoVo) {
        //浙里办中用户对于App的唯一身份标识
        String userid = zlbUserInfoVo.getUserid();
        //用户姓名
        String username = zlbUserInfoVo.getUsername();
        //用户身份证号
        String idnum = zlbUserInfoVo.getIdnum();
        // 秘钥Id
        String publicKeyId = zlbUserInfoVo.getPublicKeyId();
        // 校验用户图片验证码
        Boolean isCheckCaptcha = zlbUserInfoVo.getIsCheckCaptcha();
        // Null and false both fail; only Boolean.TRUE from the request body continues.
        if (!Boolean.TRUE.equals(isCheckCaptcha)) {
            return AjaxResult.error("请输入正确的验证码！");
        }
        if (StringUtils.isEmpty(userid) || StringUtils.isEmpty(username) || StringUtils.isEmpty(idnum) || StringUtils.isEmpty(publicKeyId)) {
            log.error("个人用户登录失败！");
            return AjaxResult.error("登录失败！");
        }
        // 通过秘钥Id从缓存中获取秘钥钥信息
        String privateKey = stringRedisTemplate.opsForValue().get(zlb_RSA_cacheName + publicKeyId);
        // A null means the key expired after 300 seconds, was never issued for this id, or was
        // already removed by an earlier successful login.
        if (null == privateKey) {
            log.error("浙里办密钥失效！");
            return AjaxResult.error("登录失败！");
        }
        // 获取rsa私钥解密对象
        RSA rsa = SecureUtil.rsa(privateKey, null);
        // The ciphertext string is decoded, decrypted with the private key and read as UTF-8. A
        // wrong key or damaged ciphertext makes decrypt throw instead of returning blank.
        idnum = StrUtil.str(rsa.decrypt(idnum, KeyType.PrivateKey), CharsetUtil.CHARSET_UTF_8);
        if (StrUtil.isBlank(idnum)) {
            log.error("身份证信息为空！");
            return AjaxResult.error("登录失败！");
        }
        // Looks the person up by name together with the decrypted ID number, so both must match a
        // stored card.
        WandaHealthCard wandaHealthCard = wandaHealthCardService.getUserInfo(username, idnum);
        if (wandaHealthCard == null) {
            log.error("获取用户信息失败！");
            return AjaxResult.error("获取用户信息失败！");
        }
        //验证成功,移除秘钥
        stringRedisTemplate.delete(zlb_RSA_cacheName + publicKeyId);
        // Only these seven card fields are returned to the client.
        ZlbUserInfoData zlbUserInfoData = new ZlbUserInfoData();
        zlbUserInfoData.setId(wandaHealthCard.getId());
        zlbUserInfoData.setSourceId(wandaHealthCard.getSourceId());
        zlbUserInfoData.setName(wandaHealthCard.getName());
        zlbUserInfoData.setIdcardType(wandaHealthCard.getIdcardType());
        zlbUserInfoData.setIdcardCode(wandaHealthCard.getIdcardCode());
        zlbUserInfoData.setSexCode(wandaHealthCard.getSexCode());
        zlbUserInfoData.setTelPhone(wandaHealthCard.getTelPhone());
        return AjaxResult.success(zlbUserInfoData);
    }

    /**
     * @param captchaId 验证码图片id(前台生成id)
     * @param response  HttpServletResponse
     * @remark 浙里办获取用户登陆图片验证码
     */
    @PostMapping("getLoginCaptcha")
    public void getLoginCaptcha(@RequestParam("captchaId") String captchaId, HttpServletResponse response) {
        // Serves a fresh captcha image, and no-cache headers keep the browser from reusing an old
        // one.
        log.debug("执行getLoginCaptcha方法：captchaId：{}", captchaId);
        response.setDateHeader("Expires", 0);
        // Set standard HTTP/1.1 no-cache headers.
        response.setHeader("Cache-Control", "no-store;no-cache;must-revalidate;post-check=0;pre-check=0");
        // Set standard HTTP/1.0 no-cache header.
        response.setHeader("Pragma", "no-cache");
        // return a jpeg
        response.setContentType("image/jpeg");
        // 工具类生成宽200像素、高100像素、4位字符、150条干扰线的验证码
        LineCaptcha lineCaptcha = CaptchaUtil.createLineCaptcha(200, 100, 4, 150);
        // 将验证码加入缓存，300秒过期
        stringRedisTemplate.opsForValue().set(zlb_loginCaptcha_cacheName + captchaId, lineCaptcha.getCode(), 300, TimeUnit.SECONDS);
        // Write errors are only logged, and the code stays cached even if the image never reaches
        // the client.
        ServletOutputStream out = null;
        try {
            out = response.getOutputStream();
            lineCaptcha.write(out);
        } catch (IOException e) {
            log.error("IOException：", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    log.error("IOException：", e);
                }
            }
        }
    }


    /**
     * @param captchaId 验证码图片id
     * @param code      用户输入的登录验证码
     * @remark 校验图形验证码
     */
    @PostMapping("checkCaptcha")
    public AjaxResult checkLoginCaptcha(@RequestParam("captchaId") String captchaId,
                                        @RequestParam("code") String code) {
        // Returns success with true or false, so callers must read the data and not just the
        // status. An error status appears only for missing input or an expired code.
        log.debug("执行checkCaptcha方法[第一步]：captchaId：{},code：{}", captchaId, code);
        if (StringUtils.isEmpty(captchaId) || StringUtils.isEmpty(code)) {
            return AjaxResult.error("请输入正确的验证码！");
        }
        String captchaCache = stringRedisTemplate.opsForValue().get(zlb_loginCaptcha_cacheName + captchaId);
        log.debug("执行checkCaptcha方法[第二步]：captchaCache：{}", captchaCache);
        // Null covers a code that expired, was never issued for this captchaId, or was already
        // consumed by a match.
        if (null == captchaCache) {
            log.error("浙里办验证码已过期！");
            return AjaxResult.error("验证码过期！");
        }
        // The match ignores case, so input "ab3x" matches a cached "AB3X".
        boolean isMatch = code.equalsIgnoreCase(captchaCache);
        // A wrong code leaves the entry in place, so the user can retry until the 300 seconds run
        // out.
        if (isMatch) {
            //验证成功,移除验证码
            stringRedisTemplate.delete(zlb_loginCaptcha_cacheName + captchaId);
        }
        return AjaxResult.success(isMatch);
    }

    /**
     * @param publicKeyId 秘钥Id
     * @remark 获取公钥
     */
    @PostMapping("getPublicKey")
    public AjaxResult getPublicKey(@RequestParam("publicKeyId") String publicKeyId) {
        // 生成RSA密钥对，私钥Base64编码后缓存300秒
        KeyPair keyPair = SecureUtil.generateKeyPair("RSA", 2048);
        // A repeated publicKeyId overwrites the earlier private key, so any ciphertext made with
        // the older public key can no longer be decrypted.
        stringRedisTemplate.opsForValue().set(zlb_RSA_cacheName + publicKeyId, Base64.encode(keyPair.getPrivate().getEncoded()), 300, TimeUnit.SECONDS);
        // 返回Base64编码的公钥
        return AjaxResult.success(Base64.encode(keyPair.getPublic().getEncoded()));
    }
}
