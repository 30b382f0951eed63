/*
 * Keeps the Spring-injected JwtProperties in a static field so that static helpers can build, sign
 * and verify HMAC-SHA256 tokens. getBuilder sets the configured issuer and a one-week expiry. sign
 * and verify both use the configured secret, and verify also requires the issuer to match. None of
 * these helpers work until Spring has created this component and called the setter.
 */
package cn.belrilia.services.shiro;

import cn.belrilia.common.util.DateUtils;
import cn.belrilia.services.config.property.JwtProperties;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class JWTUtils {
    private static JwtProperties jwtProperties;

    @Autowired
    public void setProjectProperties(JwtProperties jwtProperties) {
        // An instance setter writes the static field, so the last injected JwtProperties is shared
        // by all static callers.
        JWTUtils.jwtProperties = jwtProperties;
    }

    public static JWTCreator.Builder getBuilder() throws IllegalArgumentException, UnsupportedEncodingException {
        JWTCreator.Builder builder = JWT.create();
        Map<String, Object> headerClaims = new HashMap<>();
        builder.withHeader(headerClaims);
        builder.withIssuer(jwtProperties.getIssuer());
        // The expiry is one week from the moment the builder is created, not from when it is
        // signed.
        builder.withExpiresAt(DateUtils.addWeeks(new Date(), 1));
        return builder;
    }

    public static String sign(JWTCreator.Builder builder) throws IllegalArgumentException, UnsupportedEncodingException {
        Algorithm algorithm = Algorithm
                .HMAC256(jwtProperties.getTokensecret());

        return builder.sign(algorithm);
    }

    public static DecodedJWT verify(String token) throws IllegalArgumentException, UnsupportedEncodingException {

        Algorithm algorithm = Algorithm.HMAC256(jwtProperties.getTokensecret());

        JWTVerifier.BaseVerification verification = (JWTVerifier.BaseVerification) JWT
                .require(algorithm);

        verification.withIssuer(jwtProperties.getIssuer());

        JWTVerifier verifier = verification.build();

        // Throws the decoding, signature, expiry and claim exceptions that AppAuthFilter maps to
        // its messages.
        return verifier.verify(token);

    }


}
