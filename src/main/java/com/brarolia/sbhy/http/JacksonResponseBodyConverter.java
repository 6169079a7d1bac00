/*
 * Converts a response body into the declared type only when the JSON code field is "0"; any other
 * code, or an empty body, becomes an ApiException with that code and message. The body is read
 * once into a string, parsed first as a tree to read code, message and the counters code_num and
 * join_num, which are saved to preferences, and then parsed again as the target type.
 */
package com.brarolia.sbhy.http;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectReader;
import com.brarolia.sbhy.bean.HttpResponse;
import com.brarolia.sbhy.util.LogUtil;
import com.brarolia.sbhy.util.PreferenceUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JacksonResponseBodyConverter<T extends HttpResponse> implements Converter<ResponseBody, T> {
    private final Type type;
    ObjectReader reader;

    public JacksonResponseBodyConverter(ObjectReader reader, Type type) {
        this.type = type;
        this.reader = reader;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = value.string();

        LogUtil.log("json==============" + response);
        if (TextUtils.isEmpty(response)) {
            value.close();
            throw new ApiException("-100", "");
        }
        JsonNode node = reader.readTree(response);
        // findValue searches the whole tree, nested objects included, and asText gives "0" for
        // both a numeric 0 and the string "0".
        JsonNode code = node.findValue("code");
        String code_String = code.asText();
        String message_String = "";
        // For code "-2" the message field is not read, so the exception carries an empty message.
        if (!TextUtils.equals("-2", code_String)) {
            message_String = node.findValue("message").asText();
        }
        // Saved before the code check, so error responses update them too:
        // {"code":"1","message":"x","join_num":3} stores 3 and then throws ApiException("1","x").
        // code_num is stored as a string, join_num as an int.
        JsonNode code_num = node.findValue("code_num");
        if (code_num != null) {
            PreferenceUtils.putValue("KEY_PRIZE_CODE_NUM", code_num.asInt() + "");
        }
        JsonNode joinnum = node.findValue("join_num");
        if (joinnum != null) {
            PreferenceUtils.putValue("KEY_MAX_JOIN_NUM", joinnum.asInt());
        }

        if (!"0".equals(code_String)) {
            value.close();
            throw new ApiException(code_String, message_String);
        }

        // The finally block closes the body even when mapping into T fails.
        try {
            return (T) reader.readValue(response);
        } finally {
            value.close();
        }
    }
}
