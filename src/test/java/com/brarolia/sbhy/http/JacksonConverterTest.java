/*
 * Checks, without any network, how response JSON for ApiService endpoints becomes beans or an
 * ApiException. convert finds the endpoint's method by reflection and takes the type inside its
 * Observable return type. It then asks a Retrofit built with JacksonConverterFactory.createDefault
 * for the body converter of that type and runs it on the JSON. failure wraps convert and expects
 * an ApiException. Some conversions also write to PreferenceUtils, and the tests read those values
 * back after converting.
 */
package com.brarolia.sbhy.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brarolia.sbhy.api.ApiService;
import com.brarolia.sbhy.bean.HttpResponse;
import com.brarolia.sbhy.bean.Trend;
import com.brarolia.sbhy.bean.UserHead;
import com.brarolia.sbhy.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Response bodies of ApiService endpoints read into beans by the converter a Retrofit built with
 * the app's JacksonConverterFactory (as RetrofitManager builds it) picks for each endpoint's
 * declared type. RetrofitManager itself is left alone: it keeps the base URL it first reads.
 */
@RunWith(RobolectricTestRunner.class)
public class JacksonConverterTest {

    @SuppressWarnings("unchecked")
    private static <T> T convert(String endpoint, String json) throws Exception {
        // The last method with a matching name wins, in the unspecified order of getMethods; if no
        // method matches, method stays null and the next step throws NullPointerException.
        Method method = null;
        for (Method m : ApiService.class.getMethods()) {
            if (m.getName().equals(endpoint)) {
                method = m;
            }
        }
        // Observable<HttpResponse<...>>: the converter is asked for the type inside the Observable.
        Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        // The base URL is needed only so the builder can build; no request is sent.
        Converter<ResponseBody, ?> converter = new Retrofit.Builder().baseUrl("http://127.0.0.1/")
                .addConverterFactory(JacksonConverterFactory.createDefault()).build()
                .responseBodyConverter(type, new Annotation[0]);
        // The unchecked cast is erased, so a caller that assigns the result to the wrong bean type
        // gets a ClassCastException at its own assignment.
        return (T) converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    private static ApiException failure(String endpoint, String json) throws Exception {
        try {
            convert(endpoint, json);
        } catch (ApiException e) {
            return e;
        }
        // fail throws an AssertionError, so the return null below never runs; it is there only to
        // satisfy the compiler.
        fail("no ApiException for " + json);
        return null;
    }

    @Test
    public void listAndObjectBodiesBecomeBeans() throws Exception {
        // The second trend leaves out dynamic_img, type, nickname and browse_num, so missing
        // fields must not break the conversion of the list.
        HttpResponse<List<Trend>> trends = convert("getShopTrendList", "{\"code\":\"0\",\"message\":\"ok\",\"data\":["
                + "{\"id\":\"101\",\"user_id\":\"1001\",\"dynamic_title\":\"新款跑步鞋\",\"dynamic_img\":\"a.png|b.png\","
                + "\"sort\":1,\"type\":2,\"nickname\":\"潮鞋小铺\",\"browse_num\":40},"
                + "{\"id\":\"102\",\"user_id\":\"1001\",\"dynamic_title\":\"经典帆布鞋\",\"sort\":0}]}");
        assertEquals("0", trends.getCode());
        assertEquals(2, trends.getData().size());
        Trend first = trends.getData().get(0);
        assertEquals("101", first.getId());
        assertEquals("新款跑步鞋", first.getDynamic_title());
        // The image field stays a single string with its '|' separators; the converter does not
        // split it.
        assertEquals("a.png|b.png", first.getDynamic_img());
        assertEquals(1, first.getSort());
        assertEquals(2, first.getType());
        assertEquals("潮鞋小铺", first.getNickname());
        assertEquals("经典帆布鞋", trends.getData().get(1).getDynamic_title());

        // The body includes an "extra" key and gives guarantee_status as a string, and the
        // conversion still succeeds.
        HttpResponse<UserHead> home = convert("getMerchantHome", "{\"code\":\"0\",\"message\":\"ok\",\"data\":"
                + "{\"user_id\":\"1001\",\"nickname\":\"潮鞋小铺\",\"is_attention\":1,\"guarantee_status\":\"0\","
                + "\"start_browse_num\":12,\"start_total_attention_num\":3,\"sign\":\"专注潮流球鞋\",\"extra\":\"x\"}}");
        assertEquals("ok", home.getMessage());
        assertEquals("1001", home.getData().getUser_id());
        assertEquals("潮鞋小铺", home.getData().getNickname());
        assertEquals(1, home.getData().getIs_attention());
        assertEquals(12, home.getData().getStart_browse_num());
        assertEquals(3, home.getData().getStart_total_attention_num());
        assertEquals("专注潮流球鞋", home.getData().getSign());
    }

    /**
     * Only code "0" is read into the bean: another code is thrown with the server's message, "-2"
     * with no message, an empty body as "-100". The envelope's code decides, not a "code" inside
     * data, and code_num / join_num are kept whatever the code.
     */
    @Test
    public void envelopeCodeOtherThanZeroIsThrown() throws Exception {
        ApiException refused = failure("getMerchantHome", "{\"code\":\"1\",\"message\":\"用户不存在\",\"data\":null}");
        assertEquals("1", refused.getCode());
        assertEquals("用户不存在", refused.getMessage());

        ApiException lost = failure("getShopTrendList", "{\"code\":\"-2\",\"message\":\"登录已失效\",\"data\":null}");
        assertEquals("-2", lost.getCode());
        // For "-2" the exception carries an empty message even though the server sent one.
        assertEquals("", lost.getMessage());

        // An empty body is reported as code "-100" and does not escape as a parse error.
        assertEquals("-100", failure("getMerchantHome", "").getCode());

        // The data object carries its own "code", but the envelope's "0" decides, so the bean
        // comes back normally.
        HttpResponse<?> joined = convert("clickLottery", "{\"code\":\"0\",\"message\":\"ok\",\"data\":"
                + "{\"code\":\"30011234\",\"type\":1,\"code_num\":2,\"join_num\":3,\"status\":1}}");
        assertEquals("0", joined.getCode());
        // code_num arrives as the number 2 and is stored as the string "2".
        assertEquals("2", PreferenceUtils.getValue("KEY_PRIZE_CODE_NUM", ""));
        assertEquals(3, PreferenceUtils.getValue("KEY_MAX_JOIN_NUM", 0));

        ApiException ended = failure("clickLottery", "{\"code\":\"1\",\"message\":\"抽奖已结束\",\"data\":{\"join_num\":5}}");
        assertEquals("抽奖已结束", ended.getMessage());
        // join_num is saved even when the envelope refuses the call: the 5 here replaces the 3
        // stored above.
        assertEquals(5, PreferenceUtils.getValue("KEY_MAX_JOIN_NUM", 0));
    }
}
