package com.renteto.liquid.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RequestBuilder {

    enum Type {
        GET, POST, PUT
    }


    final Type type;
    final String path;
    /**
     * Insertion order is kept, so GET query parameters and JSON body fields follow the order of
     * the add calls.
     */
    final Map<String, Object> params = new LinkedHashMap<>();
    /**
     * Signed values are kept in the order they were added, and this order is part of the
     * signature.
     */
    final List<String> signatureValues = new ArrayList<>();


    private RequestBuilder(Type type, String path) {
        this.path = path;
        this.type = type;
    }


    static RequestBuilder newGet(String path) {
        return new RequestBuilder(Type.GET, path);
    }

    static RequestBuilder newPost(String path) {
        return new RequestBuilder(Type.POST, path);
    }

    static RequestBuilder newPut(String path) {
        return new RequestBuilder(Type.PUT, path);
    }


    /**
     * Adds string param to the request.
     *
     * @param key    Param key.
     * @param value  Param value.
     * @param signed Set this value to true if this parameter must be present in signature computations.
     */
    public void add(String key, String value, boolean signed) {
        params.put(key, value);

        if (signed) {
            signatureValues.add(value);
        }
    }

    /**
     * Adds complex object param to the request. Not allowed for GET requests.
     *
     * @param key   Param key.
     * @param value Param value.
     */
    public void add(String key, Object value) {
        // GET parameters travel in the query string, so only strings are accepted there;
        // prepareRequest checks this again.
        if (type == Type.GET) {
            throw new IllegalArgumentException("Get request can only have String params");
        }

        params.put(key, value);
    }

}
