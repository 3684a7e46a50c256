/*
 * Maps a server error number to a Chinese message for the user. The number is first turned into a
 * Define.ErrorCode, then a switch picks the text. Both paths, no constant for the number and no
 * case for the constant, end in the same general text; for example, 9999 gives "未知错误（9999）"
 * ("unknown error (9999)").
 */
package com.belvotec.gspromotion.util;

import com.belvotec.gspromotion.Define;

/**
 * Turns a response's error_code into a message for the user.
 */
public class ErrorCodeParseUtils {

    /**
     * A number without a Define.ErrorCode constant gets a general message that names it.
     */
    public static String getErrorMsg(int errorCode) {
        // forNumber returns null when a number has no constant. The null check must come before
        // the switch, because switching on a null enum throws.
        Define.ErrorCode code = Define.ErrorCode.forNumber(errorCode);
        if (code == null) {
            return "未知错误（" + errorCode + "）";
        }
        switch (code) {
            case Success:
                return "成功";
            case Failed:
                return "操作失败";
            // Login and access messages: not logged in, no permission, user already exists,
            // invalid form, user missing.
            case NotLogin:
                return "未登录，请先登录";
            case NotPermission:
                return "没有权限";
            case UserExisted:
                return "用户已存在";
            case FormInvalid:
                return "提交的信息有误";
            case UserNotExisted:
                return "用户不存在";
            // No valid data, WeChat account not found or already bound, record already exists,
            // network error, wrong account or password, account already bound.
            case NoValidData:
                return "没有有效数据";
            case WxAccountNotFound:
                return "未找到微信账号";
            case WxAccountBound:
                return "微信账号已被绑定";
            case RecordExisted:
                return "记录已存在";
            case NetworkException:
                return "网络异常，请稍后再试";
            case UserOrPasswordNoMatch:
                return "账号或密码错误";
            case AccountBound:
                return "账号已被绑定";
            // Follow limit reached, account not bound, record bound, expired or deleted, nothing
            // to update, record limit reached, server busy, no data, record missing.
            case FollowCountLimit:
                return "关注数量已达上限";
            case AccountNotBound:
                return "账号未绑定";
            case RecordBound:
                return "记录已被绑定";
            case RecordExpired:
                return "记录已过期";
            case RecordDeleted:
                return "记录已删除";
            case NoUpdated:
                return "没有可更新的内容";
            case RecordCountLimit:
                return "记录数量已达上限";
            case ServerBusy:
                return "服务器繁忙，请稍后再试";
            case NoAvailableData:
                return "暂无可用数据";
            case RecordNotExisted:
                return "记录不存在";
            // Goods number, name or service period already exists, coupon unusable, activity not
            // started, goods activity error.
            case GoodNumberExisted:
                return "商品编号已存在";
            case GoodNameExisted:
                return "商品名称已存在";
            case GoodServicePeriodExisted:
                return "商品服务周期已存在";
            case CouponException:
                return "优惠券不可用";
            case NotStart:
                return "活动尚未开始";
            case SkuActivityException:
                return "商品活动异常";
            // Auth messages: wrong password, user missing, bad password or email format, content
            // too long, unsupported or oversized avatar, account opening already requested, or an
            // invalid phone for the account opening.
            case AuthPasswordNotMatch:
                return "密码错误";
            // Same text as UserNotExisted, so the two codes look alike to the user.
            case AuthUserNotFound:
                return "用户不存在";
            case AuthPasswordFormatError:
                return "密码格式错误";
            case AuthEmailFormatError:
                return "邮箱格式错误";
            case AuthContentTooLong:
                return "内容过长";
            case AuthUploadAvatarFormatError:
                return "头像格式不支持";
            case AuthUploadAvatarTooBig:
                return "头像文件过大";
            case AuthAccountOpeningExisted:
                return "已提交过开户申请";
            case AuthAccountOpeningPhoneInvalid:
                return "开户手机号无效";
            // Asks the user to update the app. The cases after it cover a disabled account, an
            // expired login, a room error and a required password reset.
            case AuthVersionUpdate:
                return "当前版本过低，请更新应用";
            case AuthUserDisabled:
                return "账号已被禁用";
            case AuthLoginSessionExpired:
                return "登录已过期，请重新登录";
            case AuthErrorRoom:
                return "房间信息错误";
            case AuthPasswordNeedReset:
                return "请先重置密码";
            // Verification code messages: bad phone number, sent too often, expired, wrong code.
            case SecurityCodePhoneError:
                return "手机号码有误";
            case SecurityCodeFrequencyLimit:
                return "验证码发送过于频繁";
            case SecurityCodeExpired:
                return "验证码已过期";
            case SecurityCodeNotFound:
                return "验证码错误";
            // News or article missing, follow changed too fast, analyst missing or without
            // permission, follow or essence limit reached, stock list missing.
            case NewsNotFound:
                return "资讯不存在";
            case ArticleNotFound:
                return "文章不存在";
            case ArticleFollowChangeFast:
                return "操作过于频繁，请稍后再试";
            case ArticleAnalystNotFound:
                return "分析师不存在";
            case ArticleAnalystNotPermission:
                return "分析师没有权限";
            case ArticleFollowCountLimit:
                return "关注文章数量已达上限";
            case ArticleEssenceCountLimit:
                return "精华文章数量已达上限";
            case StockListNotFound:
                return "股票列表不存在";
            // File upload: too large, unsupported type, failed.
            case FileUploadSizeLimit:
                return "文件过大";
            case FileUploadTypeError:
                return "文件类型不支持";
            case FileUploadUnknownError:
                return "文件上传失败";
            // Live room: level too low, speaking too often, not entered, muted, already upvoted,
            // sensitive words.
            case LiveRoomLevelLimit:
                return "等级不足，无法进入直播间";
            case LiveRoomFrequencyLimit:
                return "发言过于频繁";
            case LiveRoomNotEnter:
                return "请先进入直播间";
            case LiveRoomChatForbidden:
                return "您已被禁言";
            case LiveRoomAnalystUpvoted:
                return "已经点过赞了";
            case LiveRoomChatSensitive:
                return "发言包含敏感词";
            // Orders: one awaiting payment, already bought, closed. After these come enterprise
            // WeChat configuration errors and an app not found.
            case PayingOrderExist:
                return "有待支付的订单";
            case PaidOrderExist:
                return "已购买过该商品";
            case ClosedOrderExist:
                return "订单已关闭";
            case WorkWxIdOrSecretNotMatch:
                return "企业微信配置有误";
            case WorkWxAgentInfoNotFount:
                return "企业微信应用不存在";
            // Reached by constants that have no case above.
            default:
                return "未知错误（" + errorCode + "）";
        }
    }
}
