/*
 * Builds every web Subject with session creation switched off before delegating, so code that asks
 * for a new session gets an error instead.
 */
package cn.belrilia.services.shiro;

import org.apache.shiro.subject.Subject;
import org.apache.shiro.subject.SubjectContext;
import org.apache.shiro.web.mgt.DefaultWebSubjectFactory;

/**
 * 无状态 Subject: 不创建 session, 每次请求凭 JWT 认证
 */
public class StatelessDefaultSubjectFactory extends DefaultWebSubjectFactory {

    @Override
    public Subject createSubject(SubjectContext context) {
        context.setSessionCreationEnabled(false);
        return super.createSubject(context);
    }
}
