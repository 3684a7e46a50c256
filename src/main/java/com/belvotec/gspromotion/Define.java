/*
 * Defines four integer-coded enums (error codes, product types, company types and platform types)
 * that implement the protobuf-lite EnumLite interface, so message code can turn wire numbers into
 * constants and back. Each constant keeps its number in a final field, which getNumber returns.
 * forNumber maps a number back through an explicit switch and returns null for any number it does
 * not list. The deprecated valueOf(int) and each enum's shared internalValueMap both delegate to
 * forNumber, so all three lookup paths always agree. registerAllExtensions is empty.
 */
package com.belvotec.gspromotion;

/**
 * Pure holder for the nested enums; it has no state of its own.
 */
public final class Define {
    /**
     * Private so the holder can never be instantiated; only its nested types and the static
     * registerAllExtensions are meant to be used.
     */
    private Define() {
    }

    /**
     * Numbers are grouped into bands by name prefix: 1–30 general, 100–113 Auth, 200/201/215/216
     * SecurityCode, 500–505 Article, 900–902 FileUpload, 1001–1006 LiveRoom, 4001–4003 orders,
     * 5001–5002 WorkWx. The gaps between bands are unassigned, so forNumber(202) or
     * forNumber(3000) returns null.
     */
    public enum ErrorCode implements com.google.protobuf.Internal.EnumLite {
        /**
         * The first constant is 1, not 0, and no constant carries 0, so forNumber(0) yields null
         * rather than a default constant.
         */
        Success(1),
        Failed(2),
        NotLogin(3),
        NotPermission(4),
        UserExisted(5),
        FormInvalid(6),
        UserNotExisted(7),
        NoValidData(8),
        WxAccountNotFound(9),
        WxAccountBound(10),
        RecordExisted(11),
        NetworkException(12),
        UserOrPasswordNoMatch(13),
        AccountBound(14),
        FollowCountLimit(15),
        AccountNotBound(16),
        RecordBound(17),
        RecordExpired(18),
        RecordDeleted(19),
        NoUpdated(20),
        RecordCountLimit(21),
        ServerBusy(22),
        NoAvailableData(23),
        RecordNotExisted(24),
        GoodNumberExisted(25),
        GoodNameExisted(26),
        GoodServicePeriodExisted(27),
        CouponException(28),
        NotStart(29),
        SkuActivityException(30),
        AuthPasswordNotMatch(100),
        AuthUserNotFound(101),
        AuthPasswordFormatError(102),
        AuthEmailFormatError(103),
        AuthContentTooLong(104),
        AuthUploadAvatarFormatError(105),
        AuthUploadAvatarTooBig(106),
        AuthAccountOpeningExisted(107),
        AuthAccountOpeningPhoneInvalid(108),
        AuthVersionUpdate(109),
        AuthUserDisabled(110),
        AuthLoginSessionExpired(111),
        AuthErrorRoom(112),
        AuthPasswordNeedReset(113),
        SecurityCodePhoneError(200),
        SecurityCodeFrequencyLimit(201),
        SecurityCodeExpired(215),
        SecurityCodeNotFound(216),
        NewsNotFound(400),
        ArticleNotFound(500),
        ArticleFollowChangeFast(501),
        ArticleAnalystNotFound(502),
        ArticleAnalystNotPermission(503),
        ArticleFollowCountLimit(504),
        ArticleEssenceCountLimit(505),
        StockListNotFound(600),
        FileUploadSizeLimit(900),
        FileUploadTypeError(901),
        FileUploadUnknownError(902),
        LiveRoomLevelLimit(1001),
        LiveRoomFrequencyLimit(1002),
        LiveRoomNotEnter(1003),
        LiveRoomChatForbidden(1004),
        LiveRoomAnalystUpvoted(1005),
        LiveRoomChatSensitive(1006),
        PayingOrderExist(4001),
        PaidOrderExist(4002),
        ClosedOrderExist(4003),
        WorkWxIdOrSecretNotMatch(5001),
        WorkWxAgentInfoNotFount(5002),
        /**
         * The lone semicolon closes the constant list so that fields and methods can follow inside
         * the enum body.
         */
        ;

        /**
         * These int constants repeat each constructor argument as compile-time constants usable in
         * switch labels and by callers. Nothing ties them together, so each must be kept equal to
         * its constant's constructor argument by hand.
         */
        public static final int Success_VALUE = 1;
        public static final int Failed_VALUE = 2;
        public static final int NotLogin_VALUE = 3;
        public static final int NotPermission_VALUE = 4;
        public static final int UserExisted_VALUE = 5;
        public static final int FormInvalid_VALUE = 6;
        public static final int UserNotExisted_VALUE = 7;
        public static final int NoValidData_VALUE = 8;
        public static final int WxAccountNotFound_VALUE = 9;
        public static final int WxAccountBound_VALUE = 10;
        public static final int RecordExisted_VALUE = 11;
        public static final int NetworkException_VALUE = 12;
        public static final int UserOrPasswordNoMatch_VALUE = 13;
        public static final int AccountBound_VALUE = 14;
        public static final int FollowCountLimit_VALUE = 15;
        public static final int AccountNotBound_VALUE = 16;
        public static final int RecordBound_VALUE = 17;
        public static final int RecordExpired_VALUE = 18;
        public static final int RecordDeleted_VALUE = 19;
        public static final int NoUpdated_VALUE = 20;
        public static final int RecordCountLimit_VALUE = 21;
        public static final int ServerBusy_VALUE = 22;
        public static final int NoAvailableData_VALUE = 23;
        public static final int RecordNotExisted_VALUE = 24;
        public static final int GoodNumberExisted_VALUE = 25;
        public static final int GoodNameExisted_VALUE = 26;
        public static final int GoodServicePeriodExisted_VALUE = 27;
        public static final int CouponException_VALUE = 28;
        public static final int NotStart_VALUE = 29;
        public static final int SkuActivityException_VALUE = 30;
        public static final int AuthPasswordNotMatch_VALUE = 100;
        public static final int AuthUserNotFound_VALUE = 101;
        public static final int AuthPasswordFormatError_VALUE = 102;
        public static final int AuthEmailFormatError_VALUE = 103;
        public static final int AuthContentTooLong_VALUE = 104;
        public static final int AuthUploadAvatarFormatError_VALUE = 105;
        public static final int AuthUploadAvatarTooBig_VALUE = 106;
        public static final int AuthAccountOpeningExisted_VALUE = 107;
        public static final int AuthAccountOpeningPhoneInvalid_VALUE = 108;
        public static final int AuthVersionUpdate_VALUE = 109;
        public static final int AuthUserDisabled_VALUE = 110;
        public static final int AuthLoginSessionExpired_VALUE = 111;
        public static final int AuthErrorRoom_VALUE = 112;
        public static final int AuthPasswordNeedReset_VALUE = 113;
        public static final int SecurityCodePhoneError_VALUE = 200;
        public static final int SecurityCodeFrequencyLimit_VALUE = 201;
        public static final int SecurityCodeExpired_VALUE = 215;
        public static final int SecurityCodeNotFound_VALUE = 216;
        public static final int NewsNotFound_VALUE = 400;
        public static final int ArticleNotFound_VALUE = 500;
        public static final int ArticleFollowChangeFast_VALUE = 501;
        public static final int ArticleAnalystNotFound_VALUE = 502;
        public static final int ArticleAnalystNotPermission_VALUE = 503;
        public static final int ArticleFollowCountLimit_VALUE = 504;
        public static final int ArticleEssenceCountLimit_VALUE = 505;
        public static final int StockListNotFound_VALUE = 600;
        public static final int FileUploadSizeLimit_VALUE = 900;
        public static final int FileUploadTypeError_VALUE = 901;
        public static final int FileUploadUnknownError_VALUE = 902;
        public static final int LiveRoomLevelLimit_VALUE = 1001;
        public static final int LiveRoomFrequencyLimit_VALUE = 1002;
        public static final int LiveRoomNotEnter_VALUE = 1003;
        public static final int LiveRoomChatForbidden_VALUE = 1004;
        public static final int LiveRoomAnalystUpvoted_VALUE = 1005;
        public static final int LiveRoomChatSensitive_VALUE = 1006;
        public static final int PayingOrderExist_VALUE = 4001;
        public static final int PaidOrderExist_VALUE = 4002;
        public static final int ClosedOrderExist_VALUE = 4003;
        public static final int WorkWxIdOrSecretNotMatch_VALUE = 5001;
        public static final int WorkWxAgentInfoNotFount_VALUE = 5002;

        /**
         * Returns the number passed to the constructor, not the ordinal. For example,
         * AuthPasswordNotMatch has ordinal 30 but number 100. Serialised data therefore stays
         * stable if constants are reordered, as long as the numbers are unchanged.
         */
        @java.lang.Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static ErrorCode valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Explicit switch from number to constant. For example, 3 gives NotLogin, 14 gives
         * AccountBound and 114 falls to default. A constant added above without a matching case
         * here would never be returned from a number.
         */
        public static ErrorCode forNumber(int value) {
            switch (value) {
                case 1:
                    return Success;
                case 2:
                    return Failed;
                case 3:
                    return NotLogin;
                case 4:
                    return NotPermission;
                case 5:
                    return UserExisted;
                case 6:
                    return FormInvalid;
                case 7:
                    return UserNotExisted;
                case 8:
                    return NoValidData;
                case 9:
                    return WxAccountNotFound;
                case 10:
                    return WxAccountBound;
                case 11:
                    return RecordExisted;
                case 12:
                    return NetworkException;
                case 13:
                    return UserOrPasswordNoMatch;
                case 14:
                    return AccountBound;
                case 15:
                    return FollowCountLimit;
                case 16:
                    return AccountNotBound;
                case 17:
                    return RecordBound;
                case 18:
                    return RecordExpired;
                case 19:
                    return RecordDeleted;
                case 20:
                    return NoUpdated;
                case 21:
                    return RecordCountLimit;
                case 22:
                    return ServerBusy;
                case 23:
                    return NoAvailableData;
                case 24:
                    return RecordNotExisted;
                case 25:
                    return GoodNumberExisted;
                case 26:
                    return GoodNameExisted;
                case 27:
                    return GoodServicePeriodExisted;
                case 28:
                    return CouponException;
                case 29:
                    return NotStart;
                case 30:
                    return SkuActivityException;
                case 100:
                    return AuthPasswordNotMatch;
                case 101:
                    return AuthUserNotFound;
                case 102:
                    return AuthPasswordFormatError;
                case 103:
                    return AuthEmailFormatError;
                case 104:
                    return AuthContentTooLong;
                case 105:
                    return AuthUploadAvatarFormatError;
                case 106:
                    return AuthUploadAvatarTooBig;
                case 107:
                    return AuthAccountOpeningExisted;
                case 108:
                    return AuthAccountOpeningPhoneInvalid;
                case 109:
                    return AuthVersionUpdate;
                case 110:
                    return AuthUserDisabled;
                case 111:
                    return AuthLoginSessionExpired;
                case 112:
                    return AuthErrorRoom;
                case 113:
                    return AuthPasswordNeedReset;
                case 200:
                    return SecurityCodePhoneError;
                case 201:
                    return SecurityCodeFrequencyLimit;
                case 215:
                    return SecurityCodeExpired;
                case 216:
                    return SecurityCodeNotFound;
                case 400:
                    return NewsNotFound;
                case 500:
                    return ArticleNotFound;
                case 501:
                    return ArticleFollowChangeFast;
                case 502:
                    return ArticleAnalystNotFound;
                case 503:
                    return ArticleAnalystNotPermission;
                case 504:
                    return ArticleFollowCountLimit;
                case 505:
                    return ArticleEssenceCountLimit;
                case 600:
                    return StockListNotFound;
                case 900:
                    return FileUploadSizeLimit;
                case 901:
                    return FileUploadTypeError;
                case 902:
                    return FileUploadUnknownError;
                case 1001:
                    return LiveRoomLevelLimit;
                case 1002:
                    return LiveRoomFrequencyLimit;
                case 1003:
                    return LiveRoomNotEnter;
                case 1004:
                    return LiveRoomChatForbidden;
                case 1005:
                    return LiveRoomAnalystUpvoted;
                case 1006:
                    return LiveRoomChatSensitive;
                case 4001:
                    return PayingOrderExist;
                case 4002:
                    return PaidOrderExist;
                case 4003:
                    return ClosedOrderExist;
                case 5001:
                    return WorkWxIdOrSecretNotMatch;
                case 5002:
                    return WorkWxAgentInfoNotFount;
                // Unknown numbers give null instead of throwing, so every caller must check the
                // result before using it.
                default:
                    return null;
            }
        }

        /**
         * Returns the single shared map instance; protobuf-lite uses it to resolve numbers when
         * reading enum fields.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<ErrorCode>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Created once when the enum class is initialised and holds no state, so one instance can
         * be shared across threads.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                ErrorCode> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<ErrorCode>() {
                    @java.lang.Override
                    public ErrorCode findValueByNumber(int number) {
                        // Routing through forNumber means map lookups and direct lookups can never
                        // disagree, including returning null for unknown numbers.
                        return ErrorCode.forNumber(number);
                    }
                };


        /**
         * Set once per constant in the constructor and read only by getNumber.
         */
        private final int value;

        /**
         * Enum constructors run only while the constants listed above are created, one call per
         * constant.
         */
        private ErrorCode(int value) {
            this.value = value;
        }
    }

    /**
     * Numbers are spaced by ten from 100 to 150, except PT_CrmServerApp at 141, which sits next to
     * PT_CrmApp at 140.
     */
    public enum ProductType implements com.google.protobuf.Internal.EnumLite {
        PT_WebAdmin(100),
        PT_Web(110),
        PT_LiveRoom(120),
        PT_WxService(130),
        PT_CrmApp(140),
        PT_CrmServerApp(141),
        PT_PC(150),
        ;

        public static final int PT_WebAdmin_VALUE = 100;
        public static final int PT_Web_VALUE = 110;
        public static final int PT_LiveRoom_VALUE = 120;
        public static final int PT_WxService_VALUE = 130;
        public static final int PT_CrmApp_VALUE = 140;
        public static final int PT_CrmServerApp_VALUE = 141;
        public static final int PT_PC_VALUE = 150;

        /**
         * Returns the assigned number, for example 141 for PT_CrmServerApp, whose ordinal is 5.
         */
        @java.lang.Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static ProductType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Only the seven listed numbers match. For example, 141 gives PT_CrmServerApp, while 145
         * or 0 gives null.
         */
        public static ProductType forNumber(int value) {
            switch (value) {
                case 100:
                    return PT_WebAdmin;
                case 110:
                    return PT_Web;
                case 120:
                    return PT_LiveRoom;
                case 130:
                    return PT_WxService;
                case 140:
                    return PT_CrmApp;
                case 141:
                    return PT_CrmServerApp;
                case 150:
                    return PT_PC;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ProductType>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Stateless and shared, and it delegates to forNumber, so it returns the same null for
         * unlisted numbers.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                ProductType> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<ProductType>() {
                    @java.lang.Override
                    public ProductType findValueByNumber(int number) {
                        return ProductType.forNumber(number);
                    }
                };


        private final int value;

        private ProductType(int value) {
            this.value = value;
        }
    }

    /**
     * The numbers are sparse (3, 5, 7, 30, 31, 50), so most small integers, such as 4 or 32, do
     * not map to a constant.
     */
    public enum CompanyType implements com.google.protobuf.Internal.EnumLite {
        CT_LG(3),
        CT_DJC(5),
        CT_GS(7),
        CT_AJ(30),
        CT_YT(31),
        CT_JP(50),
        ;

        public static final int CT_LG_VALUE = 3;
        public static final int CT_DJC_VALUE = 5;
        public static final int CT_GS_VALUE = 7;
        public static final int CT_AJ_VALUE = 30;
        public static final int CT_YT_VALUE = 31;
        public static final int CT_JP_VALUE = 50;

        @java.lang.Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static CompanyType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Switch over the six assigned numbers. For example, 31 gives CT_YT and 6 falls to the
         * null default.
         */
        public static CompanyType forNumber(int value) {
            switch (value) {
                case 3:
                    return CT_LG;
                case 5:
                    return CT_DJC;
                case 7:
                    return CT_GS;
                case 30:
                    return CT_AJ;
                case 31:
                    return CT_YT;
                case 50:
                    return CT_JP;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<CompanyType>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Shared, stateless lookup map that defers to forNumber for every number.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                CompanyType> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<CompanyType>() {
                    @java.lang.Override
                    public CompanyType findValueByNumber(int number) {
                        return CompanyType.forNumber(number);
                    }
                };


        private final int value;

        private CompanyType(int value) {
            this.value = value;
        }
    }

    /**
     * IOS through WebSocket take the contiguous numbers 1–6, and Other stands apart at 100.
     */
    public enum PlatformType implements com.google.protobuf.Internal.EnumLite {
        IOS(1),
        Android(2),
        Web(3),
        Admin(4),
        PC(5),
        WebSocket(6),
        Other(100),
        ;

        public static final int IOS_VALUE = 1;
        public static final int Android_VALUE = 2;
        public static final int Web_VALUE = 3;
        public static final int Admin_VALUE = 4;
        public static final int PC_VALUE = 5;
        public static final int WebSocket_VALUE = 6;
        public static final int Other_VALUE = 100;

        @java.lang.Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static PlatformType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Other is returned only for exactly 100. An unrecognised number such as 7 gives null, not
         * Other, so callers wanting a fallback must map null themselves.
         */
        public static PlatformType forNumber(int value) {
            switch (value) {
                case 1:
                    return IOS;
                case 2:
                    return Android;
                case 3:
                    return Web;
                case 4:
                    return Admin;
                case 5:
                    return PC;
                case 6:
                    return WebSocket;
                case 100:
                    return Other;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<PlatformType>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Shared, stateless map whose lookups go through forNumber, so they match direct calls.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                PlatformType> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<PlatformType>() {
                    @java.lang.Override
                    public PlatformType findValueByNumber(int number) {
                        return PlatformType.forNumber(number);
                    }
                };


        private final int value;

        private PlatformType(int value) {
            this.value = value;
        }
    }


    /**
     * There are no extensions to add, so passing any registry leaves it unchanged.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
}
