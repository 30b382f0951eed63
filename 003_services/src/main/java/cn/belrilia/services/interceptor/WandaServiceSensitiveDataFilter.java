/*
 * Passes operator details (ip_addr, operator_id, operator_name) along Dubbo call chains through
 * RpcContext attachments, running on both consumer and provider sides. When the current call
 * carries no ip or operator id, the values held in TenantContext are attached so they travel with
 * the outgoing call. When both are present, they are copied into TenantContext for the code
 * handling this call. After the invocation, a provider-side call clears TenantContext.
 */
package cn.belrilia.services.interceptor;

import com.alibaba.dubbo.common.extension.Activate;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcContext;
import com.alibaba.dubbo.rpc.RpcException;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Activate(group = {"consumer", "provider"}, order = -30000)
public class WandaServiceSensitiveDataFilter implements Filter {

    protected final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * 在调用链中传递操作人信息（ip、操作人id、操作人姓名）
     *
     * @param invoker
     * @param invocation
     * @return
     * @throws RpcException
     */
    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {
        try {
            RpcContext context = RpcContext.getContext();
            String ipAddr = context.getAttachments().get("ip_addr");
            String operatorId = context.getAttachments().get("operator_id");
            String operatorName = context.getAttachments().get("operator_name");
            /** provider取到参数后做操作*/
            if (null == ipAddr || ipAddr.isEmpty() || null == operatorId || operatorId.isEmpty()) {
                // Only ip_addr and operator_id decide the branch, so a missing operator_name alone
                // does not trigger re-attachment from TenantContext.
                RpcContext.getContext().setAttachment("ip_addr", TenantContext.getIpAddr());
                RpcContext.getContext().setAttachment("operator_id", TenantContext.getOperatorId());
                RpcContext.getContext().setAttachment("operator_name", TenantContext.getOperatorName());
            } else {
                // Both values arrived with the call, so they are stored for downstream code;
                // operator_name may be null here.
                Map<String, Object> map = new HashMap<>();
                map.put("ip_addr", ipAddr);
                map.put("operator_id", operatorId);
                map.put("operator_name", operatorName);
                TenantContext.addAttachments(map);
            }
        } catch (Exception e) {
            // Failures while copying operator details are only printed, and the call below still
            // goes ahead.
            e.printStackTrace();
        }
        try {
            return invoker.invoke(invocation);
        } finally {
            // The operator info a provider call brought ends with that call, so a later call on
            // this pooled thread does not send it on.
            if ("provider".equals(invoker.getUrl().getParameter("side"))) {
                TenantContext.clear();
            }
        }

    }
}
