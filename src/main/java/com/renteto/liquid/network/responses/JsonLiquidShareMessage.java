/*
 * Turns a share result into a LiquidShareMessage. It copies both message texts as they are and
 * maps the ResultCode_2 string onto the domain ResultCode enum, with anything unrecognized
 * becoming COULD_NOT_SHARE.
 */
package com.renteto.liquid.network.responses;

import com.alexvasilkov.android.commons.converters.Convertable;
import com.renteto.liquid.domain.LiquidShareMessage;

import java.text.ParseException;

public class JsonLiquidShareMessage implements Convertable<LiquidShareMessage> {

    /**
     * These are exact, case-sensitive values matched in convert(): "SharedOnSms" maps to
     * SHARED_ON_SMS, while "sharedonsms" falls to the default branch.
     */
    private static final String CODE_APP = "SharedByApp";
    private static final String CODE_SMS = "SharedOnSms";
    private static final String CODE_URL = "SharedByUrl";

    private String Message;
    private String ResultCode_2;
    private String ResultMessage;

    @Override
    public LiquidShareMessage convert() throws ParseException {
        LiquidShareMessage shareMessage = new LiquidShareMessage();
        shareMessage.setMessage(Message);
        shareMessage.setResultMessage(ResultMessage);

        // The null check comes first because a switch on a null String throws
        // NullPointerException.
        if (ResultCode_2 == null) {
            shareMessage.setResultCode(LiquidShareMessage.ResultCode.COULD_NOT_SHARE);
        } else {
            switch (ResultCode_2) {
                case CODE_APP:
                    shareMessage.setResultCode(LiquidShareMessage.ResultCode.SHARED_BY_APP);
                    break;

                case CODE_SMS:
                    shareMessage.setResultCode(LiquidShareMessage.ResultCode.SHARED_ON_SMS);
                    break;

                case CODE_URL:
                    shareMessage.setResultCode(LiquidShareMessage.ResultCode.SHARED_BY_URL);
                    break;

                // Any other code, including an empty string, is treated as a failed share.
                default:
                    shareMessage.setResultCode(LiquidShareMessage.ResultCode.COULD_NOT_SHARE);
                    break;
            }
        }

        return shareMessage;
    }

}
