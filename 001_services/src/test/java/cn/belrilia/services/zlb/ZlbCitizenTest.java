/*
 * Tests the ZLB citizen endpoints over real HTTP against the running application. A local
 * HttpServer plays the SSO gateway: it parses each form body, recomputes the HMAC signature with
 * the shared secret, records what it saw in RECEIVED, and answers by ticket or token.
 * DynamicPropertySource points the application's gateway URLs and keys at it before the context
 * starts. Before each test, service stubs are put into the controllers: a dynamic proxy for health
 * cards and an anonymous IScienceService backed by the evaluations list. The captcha is read back
 * from Redis to check it.
 */
package cn.belrilia.services.zlb;

import static org.assertj.core.api.Assertions.assertThat;

import cn.belrilia.modules.health.zlb.entity.InfoEvaluation;
import cn.belrilia.modules.health.zlb.model.ScienceInfoModel;
import cn.belrilia.modules.health.zlb.model.ScienceModel;
import cn.belrilia.modules.health.zlb.model.ScienceSearchVo;
import cn.belrilia.modules.health.zlb.service.science.IScienceService;
import cn.belrilia.services.onlinemonitoring.VendorApiTestBase;
import cn.belrilia.services.wanda.api.entity.WandaHealthCard;
import cn.belrilia.services.wanda.api.model.HealthCardSearchModel;
import cn.belrilia.services.wanda.api.service.IWandaHealthCardService;
import cn.belrilia.services.zlb.controller.IndividualLoginController;
import cn.belrilia.services.zlb.controller.ScienceController;
import cn.belrilia.services.zlb.controller.ZlbHealthCardController;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.asymmetric.KeyType;

import com.github.pagehelper.PageInfo;
import com.jayway.jsonpath.JsonPath;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The ZLB citizen endpoints: the gateway's single sign-on (a gateway on a free port that checks the sign and the HMAC
 * headers as it receives them), the captcha and the RSA-encrypted id card of the login, and the health cards and
 * popular-science articles of 003 and the platform (small implementations set on the controllers).
 */
class ZlbCitizenTest extends VendorApiTestBase {

    /**
     * Static, so the server is started when the class loads, before Spring reads the URLs; port 0
     * lets the system pick a free port.
     */
    static final HttpServer GATEWAY = gateway();

    /** what the gateway received: the form and the HMAC check of each call */
    static final List<Map<String, String>> RECEIVED = new ArrayList<>();

    /**
     * Runs before the context is created, so the application's properties already carry the
     * gateway's port: T2 for ticket validation and T4 for user info.
     */
    @DynamicPropertySource
    static void gatewayUrls(DynamicPropertyRegistry registry) {
        String base = "http://127.0.0.1:" + GATEWAY.getAddress().getPort() + "/restapi/prod/";
        registry.add("zlb.ticket-url", () -> base + "T2/sso/servlet/simpleauth");
        registry.add("zlb.user-info-url", () -> base + "T4/sso/servlet/simpleauth");
        // These keys must match the gateway's checks: hmac() uses "zlb-sk", and the test expects
        // sign = md5("zlb-ak" + "zlb-sk" + time).
        registry.add("zlb.access-key", () -> "zlb-ak");
        registry.add("zlb.app-secret", () -> "zlb-sk");
    }

    @AfterAll
    static void stopGateway() {
        // stop(0) closes the server without waiting for open exchanges.
        GATEWAY.stop(0);
    }

    @Autowired
    IndividualLoginController loginController;

    @Autowired
    ZlbHealthCardController healthCardController;

    @Autowired
    ScienceController scienceController;

    @Autowired
    StringRedisTemplate redis;

    /**
     * The in-memory store behind the science stub's evaluations, new for each test instance.
     */
    final List<InfoEvaluation> evaluations = new ArrayList<>();

    @BeforeEach
    void services() {
        WandaHealthCard card = new WandaHealthCard().setId(91391L).setSourceId("9139-HC").setName("张三").setIdcardCode("enc-110");
        // Only three methods are answered; any other call throws UnsupportedOperationException, so
        // an unexpected call fails the test.
        IWandaHealthCardService cards = (IWandaHealthCardService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWandaHealthCardService.class}, (proxy, method, args) -> switch (method.getName()) {
                    // Returns the card only for this name and id number, so a login with any other
                    // number gets null.
                    case "getUserInfo" -> "张三".equals(args[0]) && "110101199001011234".equals(args[1]) ? card : null;
                    case "getWandaHealthCard" -> "9139-HC".equals(args[0]) ? card : null;
                    // The same card comes back twice for idcardCode "enc-110", which gives the
                    // total of 2 in the list test.
                    case "getWandaHealthCardPage" -> new PageInfo<>("enc-110".equals(((HealthCardSearchModel) args[0]).getIdcardCode())
                            ? List.of(card, card) : List.of());
                    default -> throw new UnsupportedOperationException(method.getName());
                });
        // One proxy serves both the login controller and the health-card controller.
        use(loginController, "wandaHealthCardService", cards);
        use(healthCardController, "healthCardService", cards);
        use(scienceController, "scienceService", new IScienceService() {
            public PageInfo<ScienceModel> page(ScienceSearchVo searchVo) {
                ScienceModel m = new ScienceModel();
                // The title carries the requested page number, so a request with pageNum=2 must
                // show "第2页".
                m.setTitle("第" + searchVo.getPageNum() + "页");
                return new PageInfo<>(List.of(m));
            }

            public ScienceInfoModel getBigTextById(Long id) {
                ScienceInfoModel m = new ScienceInfoModel();
                m.setId(id);
                return m;
            }

            public InfoEvaluation checkEvaluate(InfoEvaluation evaluation) {
                // Finds the first evaluation by the same user, whatever its infoId, and returns
                // null when there is none.
                return evaluations.stream().filter(e -> e.getUserId().equals(evaluation.getUserId())).findFirst().orElse(null);
            }

            public InfoEvaluation saveEvaluate(InfoEvaluation evaluation) {
                evaluations.add(evaluation);
                return evaluation;
            }
        });
    }

    @Test
    void theGatewayIsCalledSignedAndItsTicketAndUserAnswersPassedOn() throws Exception {
        // RECEIVED is static and shared between tests, so it is cleared first.
        RECEIVED.clear();
        assertThat(get("/zlb/getClientTicketCode/ST-1")).contains("\"code\":200", "\"token\":\"TK-1\"", "\"username\":\"张三\"");
        assertThat(get("/zlb/getClientInfoByToken/TK-1")).contains("\"code\":200", "\"idnum\":\"110101199001011234\"");
        // The gateway's result code 6501 is passed on as msg with code 500.
        assertThat(get("/zlb/getClientTicketCode/ST-unknown")).contains("\"code\":500", "\"msg\":\"6501\"");
        // A ticket of "undefined" is answered with 登录失败 and never sent on: four calls here leave
        // only three entries in RECEIVED.
        assertThat(get("/zlb/getClientTicketCode/undefined")).contains("登录失败");
        // Every call carried a valid HMAC, the expected md5 sign and the access key as
        // servicecode.
        assertThat(RECEIVED).hasSize(3).allSatisfy(r -> {
            assertThat(r.get("hmac")).isEqualTo("valid");
            assertThat(r.get("sign")).isEqualTo(DigestUtils.md5Hex("zlb-ak" + "zlb-sk" + r.get("time")));
            assertThat(r.get("servicecode")).isEqualTo("zlb-ak");
        });
        // The order is ticket, user info, ticket, matching the three calls that reached the
        // gateway.
        assertThat(RECEIVED).extracting(r -> r.get("method")).containsExactly("ticketValidation", "getUserInfo", "ticketValidation");
    }

    @Test
    void theCaptchaKeptInRedisIsCheckedOnce() throws Exception {
        // The captcha is fetched by a POST with no body, and the bytes returned must decode as an
        // image.
        HttpResponse<byte[]> image = HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri("/zlb/getLoginCaptcha?captchaId=9139"))
                .POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofByteArray());
        assertThat(image.headers().firstValue("Content-Type").orElse("")).startsWith("image/jpeg");
        assertThat(ImageIO.read(new ByteArrayInputStream(image.body()))).isNotNull();
        // Reads the code the server stored under the key prefix plus the captchaId.
        String code = redis.opsForValue().get("ZLBLoginCaptcha:9139");
        // A wrong code answers false and does not use up the captcha, since the next check still
        // passes.
        assertThat(post("/zlb/checkCaptcha?captchaId=9139&code=" + code + "x", "")).contains("\"data\":false");
        // The lower-case form is accepted, so the comparison ignores case.
        assertThat(post("/zlb/checkCaptcha?captchaId=9139&code=" + code.toLowerCase(), "")).contains("\"data\":true");
        // After one successful check the code is gone, so checking it again reports it expired.
        assertThat(post("/zlb/checkCaptcha?captchaId=9139&code=" + code, "")).contains("验证码过期");
    }

    @Test
    void theLoginDecryptsTheIdCardWithTheKeyOfItsPublicKeyIdOnce() throws Exception {
        // Fetches the public key for key id 9139-k; the id number is RSA-encrypted with it as the
        // client would do.
        String publicKey = JsonPath.read(post("/zlb/getPublicKey?publicKeyId=9139-k", ""), "$.data");
        String idnum = SecureUtil.rsa(null, publicKey).encryptBase64("110101199001011234", KeyType.PublicKey);
        // %s is filled with the isCheckCaptcha flag; the next line removes the flag entirely.
        String login = "{\"userid\":\"u1\",\"username\":\"张三\",\"idnum\":\"" + idnum + "\",\"publicKeyId\":\"9139-k\",\"isCheckCaptcha\":%s}";
        // With the flag false or missing, the login is refused with the captcha message.
        assertThat(post("/zlb/workerH5Login", String.format(login, "false"))).contains("请输入正确的验证码");
        assertThat(post("/zlb/workerH5Login", login.replace(",\"isCheckCaptcha\":%s", ""))).contains("请输入正确的验证码");
        // Succeeds with the card the proxy matched for this name and number.
        assertThat(post("/zlb/workerH5Login", String.format(login, "true"))).contains("\"code\":200", "\"sourceId\":\"9139-HC\"");
        // The same key id cannot be used a second time: the repeat login fails.
        assertThat(post("/zlb/workerH5Login", String.format(login, "true"))).contains("\"code\":500", "登录失败");
        // A fresh key id decrypts properly, but the proxy knows no card for this number, so user
        // info fails.
        String other = SecureUtil.rsa(null, (String) JsonPath.read(post("/zlb/getPublicKey?publicKeyId=9139-k2", ""), "$.data"))
                .encryptBase64("110101199001019999", KeyType.PublicKey);
        assertThat(post("/zlb/workerH5Login", "{\"userid\":\"u1\",\"username\":\"张三\",\"idnum\":\"" + other + "\",\"publicKeyId\":\"9139-k2\",\"isCheckCaptcha\":true}"))
                .contains("获取用户信息失败");
    }

    @Test
    void healthCardsAndPopularScience() throws Exception {
        // sourceId 9139-HC resolves the card, whose idcardCode then drives the page lookup that
        // yields two entries.
        assertThat(get("/zlb/healthCard/list?sourceId=9139-HC&pageNum=1&pageSize=10")).contains("\"total\":2");
        // An unknown sourceId gives 无数据.
        assertThat(get("/zlb/healthCard/list?sourceId=9139-none")).contains("无数据");
        assertThat(get("/zlb/healthCard/view?sourceId=9139-HC")).contains("\"name\":\"张三\"");
        assertThat(get("/zlb/science/list?pageNum=2&pageSize=5")).contains("第2页");
        assertThat(get("/zlb/science/view?id=913")).contains("\"id\":913");
        // Without a userId the check answers 未登录.
        assertThat(get("/zlb/science/checkEvaluate?infoId=913")).contains("未登录");
        assertThat(post("/zlb/science/evaluate", "{\"userId\":\"u9\",\"infoId\":913,\"evaluation\":1}")).contains("\"code\":200");
        // The evaluation saved just before is found again by its user id.
        assertThat(get("/zlb/science/checkEvaluate?infoId=913&userId=u9")).contains("\"evaluation\":1");
    }

    URI uri(String path) {
        return URI.create("http://127.0.0.1:" + port + path);
    }

    String get(String path) throws Exception {
        // Each call uses a new HttpClient and returns the body as a string.
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri(path)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    String post(String path, String json) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri(path)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** the gateway: knows ticket ST-1 (token TK-1) of 张三 */
    private static HttpServer gateway() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/restapi/prod/", exchange -> {
                Map<String, String> form = new HashMap<>();
                // Parses the form body; the split limit of 2 keeps any '=' inside a value, and
                // values are URL-decoded as UTF-8.
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
                var h = exchange.getRequestHeaders();
                // The string that is signed is the method, the raw path, an empty line, the
                // access-key header and the date header, each ending in a newline.
                String signing = "POST\n" + exchange.getRequestURI().getRawPath() + "\n\n" + h.getFirst("X-BG-HMAC-ACCESS-KEY") + "\n"
                        + h.getFirst("X-BG-DATE-TIME") + "\n";
                // Records whether the signature was valid instead of rejecting the call, so the
                // test asserts it afterwards.
                form.put("hmac", hmac(signing).equals(h.getFirst("X-BG-HMAC-SIGNATURE")) ? "valid" : "invalid");
                RECEIVED.add(form);
                // A form with st=ST-1 gets the ticket answer, one with token=TK-1 gets the user
                // info, and anything else gets result 6501.
                String answer = "ST-1".equals(form.get("st"))
                        ? "{\"result\":\"0\",\"token\":\"TK-1\",\"userid\":\"u1\",\"loginname\":\"zs\",\"username\":\"张三\"}"
                        : "TK-1".equals(form.get("token"))
                        ? "{\"result\":\"0\",\"userid\":\"u1\",\"loginname\":\"zs\",\"username\":\"张三\",\"idnum\":\"110101199001011234\"}"
                        : "{\"result\":\"6501\"}";
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                // The body length is known in advance, so it is sent as a fixed-length response.
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            server.start();
            return server;
        } catch (IOException e) {
            // Wrapped because a static initializer cannot throw a checked IOException.
            throw new UncheckedIOException(e);
        }
    }

    private static String hmac(String signing) {
        try {
            // HmacSHA256 is keyed with the secret "zlb-sk", and the result is Base64-encoded to
            // compare with the header.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("zlb-sk".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(signing.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
