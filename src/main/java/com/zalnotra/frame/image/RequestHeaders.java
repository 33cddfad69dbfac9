package com.zalnotra.frame.image;

import com.bumptech.glide.load.model.Headers;
import com.zalnotra.frame.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/** The headers image requests carry, as the API requests do. */
public class RequestHeaders implements Headers {

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("termType", HttpUtil.TERM_TYPE);
        return headers;
    }
}
