package cn.belrilia.services.hfi;

import org.apache.dubbo.config.spring.context.DubboSpringInitContext;
import org.apache.dubbo.config.spring.context.DubboSpringInitCustomizer;
import org.apache.dubbo.rpc.model.FrameworkModel;

/**
 * Binds each test's Spring context to a Dubbo framework of its own. The test bases start several contexts of the
 * program in one JVM; with one shared framework, an in-JVM Dubbo reference of one context would be served by the
 * service bean of whichever context exported it last, not by the one the test set up.
 */
public class OwnDubboFramework implements DubboSpringInitCustomizer {

    @Override
    public void customize(DubboSpringInitContext context) {
        context.setModuleModel(new FrameworkModel().newApplication().getDefaultModule());
    }
}
