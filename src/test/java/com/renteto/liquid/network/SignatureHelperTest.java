/*
 * Pins SignatureHelper.computeSignature to one known hex digest, so any change to the order of its
 * inputs, its null handling or its hashing fails this test.
 */
package com.renteto.liquid.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class SignatureHelperTest {

    @Test
    public void signsTimestampValuesInOrderAndSalt() {
        // sha256("2020-05-01T10:00:00+00:00" + "u1" + "4791234567" + "salt"); a null value adds nothing
        assertEquals("17a7b04ad40048438fd2f4c4b4994a5f59feaf52d6a4a6f5b2d0f99487ba337a",
                SignatureHelper.computeSignature("salt", "2020-05-01T10:00:00+00:00",
                        Arrays.asList("u1", null, "4791234567")));
    }

}
