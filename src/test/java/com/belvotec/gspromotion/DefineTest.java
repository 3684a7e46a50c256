/*
 * Checks that Define's enums look up constants by wire number rather than by position, returning
 * null for numbers no constant has. It also checks that ErrorCodeParseUtils gives every defined
 * error code its own message and gives unknown codes a general message that carries the number.
 */
package com.belvotec.gspromotion;

import com.belvotec.gspromotion.util.ErrorCodeParseUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Define's enums decode wire numbers, and error codes become messages.
 */
public class DefineTest {

    /**
     * Each constant must round-trip through forNumber, and ErrorCode also through its value map.
     */
    @Test
    public void enumsDecodeNumbersNotPositions() {
        for (Define.ErrorCode code : Define.ErrorCode.values()) {
            assertSame(code, Define.ErrorCode.forNumber(code.getNumber()));
            assertSame(code, Define.ErrorCode.internalGetValueMap().findValueByNumber(code.getNumber()));
        }
        for (Define.ProductType type : Define.ProductType.values()) {
            assertSame(type, Define.ProductType.forNumber(type.getNumber()));
        }
        for (Define.CompanyType type : Define.CompanyType.values()) {
            assertSame(type, Define.CompanyType.forNumber(type.getNumber()));
        }
        for (Define.PlatformType type : Define.PlatformType.values()) {
            assertSame(type, Define.PlatformType.forNumber(type.getNumber()));
        }
        // Number 100 sits at ordinal 30, so any decoding by position would return the wrong
        // constant.
        assertEquals(100, Define.ErrorCode.AuthPasswordNotMatch.getNumber());
        assertEquals(30, Define.ErrorCode.AuthPasswordNotMatch.ordinal());
        // Numbers with no constant, including 0 and negatives, decode to null instead of throwing.
        assertNull(Define.ErrorCode.forNumber(0));
        assertNull(Define.ErrorCode.forNumber(202));
        assertNull(Define.ErrorCode.forNumber(-1));
        assertSame(Define.ProductType.PT_CrmServerApp, Define.ProductType.forNumber(141));
        assertNull(Define.ProductType.forNumber(145));
        assertNull(Define.CompanyType.forNumber(4));
        assertNull(Define.PlatformType.forNumber(7));
    }

    @Test
    public void everyErrorCodeHasItsMessageAndUnknownOnesAGeneralOne() {
        assertEquals("账号或密码错误", ErrorCodeParseUtils.getErrorMsg(13));
        assertEquals("登录已过期，请重新登录", ErrorCodeParseUtils.getErrorMsg(111));
        // No defined code may fall through to the general unknown-error message.
        for (Define.ErrorCode code : Define.ErrorCode.values()) {
            assertFalse(ErrorCodeParseUtils.getErrorMsg(code.getNumber()).startsWith("未知错误"));
        }
        // 202 has no constant, so it gets the general message, which also includes the code.
        assertTrue(ErrorCodeParseUtils.getErrorMsg(202).startsWith("未知错误"));
        assertTrue(ErrorCodeParseUtils.getErrorMsg(202).contains("202"));
    }
}
