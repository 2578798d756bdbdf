/*
 * Builds two fixed lists of sample feed cards plus a helper for stock tags. Each card is a
 * FeedData whose resultCode picks the kind of card, and in every card only the payload field for
 * that kind is filled. The first builder returns nine cards: three lives, three videos and three
 * posts. The second returns thirteen cards covering authors, topic groups, lives, videos, replies,
 * an ad, post groups, articles and signal attachments. Both builders call createStock for every
 * stock tag, so each tag is its own PayOrder. No state is shared between calls, and only the
 * attachment day counts differ from one call to the next.
 */
package app.stock.sample;

import app.market.PayOrder;
import app.model.feed.FeedData;
import com.velrodor.common.ad.UPADMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 股吧测试数据
 *
 */
public class StockSampleData {
    /**
     * Returns nine cards in a fixed order: three lives with resultCode 10, three videos with 11
     * and three posts with 12. Within each kind the three cards differ only in a few fields, such
     * as status, viewers, duration or payState, so each card shows one state of the same layout.
     */
    public static List<FeedData> buildFeedItems() {
        // A new ArrayList on every call, so a caller may add, remove or reorder cards without
        // changing what later calls return.
        List<FeedData> list = new ArrayList<>();

        {
            // Each card sits in its own brace block only so the local name item can be declared
            // again in the next block; the braces scope nothing else.
            FeedData item = new FeedData();
            // resultCode 10 marks a live card in this list; only item.live is set, and video and
            // post are never touched.
            item.resultCode = 10;

            // item.live is created before any of its fields is assigned; writing a field through a
            // null live reference would throw NullPointerException.
            item.live = new FeedData.Live();
            item.live.id = 2;
            item.live.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            item.live.host = "若风短线猎手";
            // status is 1 here and 2 in the next two cards, so the list holds both status values.
            item.live.status = 1;
            item.live.startTime = "https://www.baidu.com/";
            // endTime and the other long values in this class are literals, not read from the
            // clock, so every run yields the same cards.
            item.live.endTime = 1598405507431L;
            item.live.replayable = false;
            item.live.desc = "【重点个股解析】大肉！大肉大肉大肉";
            item.live.url = "今天是很明显的大小周期同步上升，大周期从\n美丽云的四板上升到了科隆股份的六板。市场\n高度在不断突破，8板是压力位。";
            // Two tags, one built with stats 1 and one with stats 0, so both flag values of a
            // stock tag appear on the same card; each createStock call returns a separate
            // PayOrder.
            item.live.tags = new ArrayList<>();
            item.live.tags.add(createStock("大唐电信", 1, "600198"));
            item.live.tags.add(createStock("永清环保", 0, "300187"));
            // viewers is 1 here and 2 in the next card, and the third live card never assigns it,
            // which leaves it at whatever FeedData.Live starts it at.
            item.live.viewers = 1;
            item.live.roomId = "重点个股";
            item.live.name = "超短掘金";
            item.live.level = 123;
            item.live.count = 2;
            item.live.type = 456;
            item.live.notice = "https://www.baidu.com/";

            // Cards enter the list in block order, which is the order the caller receives them.
            list.add(item);
        }

        {
            // Same as the first live card except for status 2 and viewers 2; id stays 2, so ids
            // repeat across cards and cannot serve as unique keys.
            FeedData item = new FeedData();
            item.resultCode = 10;

            item.live = new FeedData.Live();
            item.live.id = 2;
            item.live.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            item.live.host = "若风短线猎手";
            item.live.status = 2;
            item.live.startTime = "https://www.baidu.com/";
            item.live.endTime = 1598405507431L;
            item.live.replayable = false;
            item.live.desc = "【重点个股解析】大肉！大肉大肉大肉";
            item.live.url = "今天是很明显的大小周期同步上升，大周期从\n美丽云的四板上升到了科隆股份的六板。市场\n高度在不断突破，8板是压力位。";
            item.live.tags = new ArrayList<>();
            item.live.tags.add(createStock("大唐电信", 1, "600198"));
            item.live.tags.add(createStock("永清环保", 0, "300187"));
            item.live.viewers = 2;
            item.live.roomId = "重点个股";
            item.live.name = "超短掘金";
            item.live.level = 123;
            item.live.count = 2;
            item.live.type = 456;
            item.live.notice = "https://www.baidu.com/";

            list.add(item);
        }

        {
            // Third live card: id 1 and status 2, with no viewers assignment, covering the case
            // where that count is absent.
            FeedData item = new FeedData();
            item.resultCode = 10;

            item.live = new FeedData.Live();
            item.live.id = 1;
            item.live.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            item.live.host = "若风短线猎手";
            item.live.status = 2;
            item.live.startTime = "https://www.baidu.com/";
            item.live.endTime = 1598405507431L;
            item.live.replayable = false;
            item.live.desc = "【重点个股解析】大肉！大肉大肉大肉";
            item.live.url = "今天是很明显的大小周期同步上升，大周期从\n美丽云的四板上升到了科隆股份的六板。市场\n高度在不断突破，8板是压力位。";
            item.live.tags = new ArrayList<>();
            item.live.tags.add(createStock("大唐电信", 1, "600198"));
            item.live.tags.add(createStock("永清环保", 0, "300187"));
            item.live.roomId = "重点个股";
            item.live.name = "超短掘金";
            item.live.level = 123;
            item.live.count = 2;
            item.live.type = 456;
            item.live.notice = "https://www.baidu.com/";

            list.add(item);
        }

        {
            // First of three video cards; it sets neither payState nor payHint, so it stands for a
            // card without any pay fields.
            FeedData item = new FeedData();
            // resultCode 11 marks a video card; only item.video is filled.
            item.resultCode = 11;

            // Like live above, video must exist before its fields are written.
            item.video = new FeedData.Video();
            item.video.id = 1;
            item.video.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            item.video.cover = "股赢板王";
            // duration is 1 here, 2 in the next card and 1 in the third.
            item.video.duration = 1;
            item.video.time = 1598405507431L;
            item.video.live = false;
            item.video.desc = "中国人民银行货币政策委员会召开2020年第二季度例会：综合运用并创新多种货币政策工具，保持流动性合理充裕。";
            // Video cards carry one stock tag each, against two on every live card.
            item.video.tags = new ArrayList<>();
            item.video.tags.add(createStock("大唐电信", 1, "600198"));
            item.video.location = "#北向资金榜单# #龙虎榜榜单#";
            item.video.url = "https://www.baidu.com/";
            // A fresh list holding three image strings; the same three strings are added for every
            // video and post in this class, but each card gets its own list object.
            item.video.images = new ArrayList<>();
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=62e82d9d8e20e24123d20e25b323c74d&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D1484500186%2C1503043093%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=9880446c03957826d48bc8cc6aad4493&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2247852322%2C986532796%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814186&di=668cd1812656f74719e3ca6518e8f587&imgtype=0&src=http%3A%2F%2Ft7.baidu.com%2Fit%2Fu%3D3204887199%2C3790688592%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D4610%26h%3D2968");
            // roomId, level, count, type and notice hold the same values on every live and video
            // card in this class.
            item.video.roomId = "重点个股";
            item.video.level = 123;
            item.video.count = 2;
            item.video.type = 456;
            item.video.notice = "https://www.baidu.com/";

            list.add(item);
        }

        {
            // Second video card: id 2, duration 2, and payState 1 with its hint text.
            FeedData item = new FeedData();
            item.resultCode = 11;

            item.video = new FeedData.Video();
            item.video.id = 2;
            item.video.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            item.video.cover = "股赢板王";
            item.video.duration = 2;
            item.video.time = 1598405507431L;
            item.video.live = false;
            item.video.desc = "中国人民银行货币政策委员会召开2020年第二季度例会：综合运用并创新多种货币政策工具，保持流动性合理充裕。";
            item.video.tags = new ArrayList<>();
            item.video.tags.add(createStock("大唐电信", 1, "600198"));
            // payState is 1 here and 2 in the next card, each paired with its own payHint, while
            // the first video leaves both unset; the three cards together cover all three cases.
            item.video.payState = 1;
            item.video.payHint = "这是一个付费点评，点击上方关注老师可免费围观";
            item.video.location = "#北向资金榜单# #龙虎榜榜单#";
            item.video.url = "https://www.baidu.com/";
            item.video.images = new ArrayList<>();
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=62e82d9d8e20e24123d20e25b323c74d&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D1484500186%2C1503043093%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=9880446c03957826d48bc8cc6aad4493&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2247852322%2C986532796%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814186&di=668cd1812656f74719e3ca6518e8f587&imgtype=0&src=http%3A%2F%2Ft7.baidu.com%2Fit%2Fu%3D3204887199%2C3790688592%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D4610%26h%3D2968");
            item.video.roomId = "重点个股";
            item.video.level = 123;
            item.video.count = 2;
            item.video.type = 456;
            item.video.notice = "https://www.baidu.com/";

            list.add(item);
        }

        {
            // Third video card, the same as the second apart from duration 1 and payState 2 with a
            // different hint.
            FeedData item = new FeedData();
            item.resultCode = 11;

            item.video = new FeedData.Video();
            item.video.id = 2;
            item.video.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            item.video.cover = "股赢板王";
            item.video.duration = 1;
            item.video.time = 1598405507431L;
            item.video.live = false;
            item.video.desc = "中国人民银行货币政策委员会召开2020年第二季度例会：综合运用并创新多种货币政策工具，保持流动性合理充裕。";
            item.video.tags = new ArrayList<>();
            item.video.tags.add(createStock("大唐电信", 1, "600198"));
            item.video.payState = 2;
            item.video.payHint = "已关注老师，可免费查看回答";
            item.video.location = "#北向资金榜单# #龙虎榜榜单#";
            item.video.url = "https://www.baidu.com/";
            item.video.images = new ArrayList<>();
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=62e82d9d8e20e24123d20e25b323c74d&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D1484500186%2C1503043093%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=9880446c03957826d48bc8cc6aad4493&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2247852322%2C986532796%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814186&di=668cd1812656f74719e3ca6518e8f587&imgtype=0&src=http%3A%2F%2Ft7.baidu.com%2Fit%2Fu%3D3204887199%2C3790688592%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D4610%26h%3D2968");
            item.video.roomId = "重点个股";
            item.video.level = 123;
            item.video.count = 2;
            item.video.type = 456;
            item.video.notice = "https://www.baidu.com/";

            list.add(item);
        }

        {
            // First of three post cards; as with the videos, the first post has no pay fields, the
            // second has payState 1 and the third has payState 2.
            FeedData item = new FeedData();
            // resultCode 12 marks a post card; only item.post is filled.
            item.resultCode = 12;

            // post is created before use for the same reason as live and video.
            item.post = new FeedData.Post();
            item.post.id = 1;
            item.post.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            item.post.author = "若风短线猎手";
            // commentCount is 1, 2 and 1 across the three post cards, while likeCount 10,
            // forwardCount 24, viewCount 2 and summary 120 stay the same on all three.
            item.post.commentCount = 1;
            item.post.time = 1598405507431L;
            item.post.top = false;
            item.post.nickName = "中国人民银行货币政策委员会召开2020年第二季度例会：综合运用并创新多种货币政策工具，保持流动性合理充裕。";
            item.post.tags = new ArrayList<>();
            item.post.tags.add(createStock("大唐电信", 1, "600198"));
            item.post.likeCount = 10;
            item.post.avatar = "#高考经济升温！哪些行业值得买进？#";
            item.post.imageUrl = "https://www.baidu.com/";
            // images, like tags, is a new list per card, so changing one card's list leaves the
            // other cards as they are.
            item.post.images = new ArrayList<>();
            item.post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=62e82d9d8e20e24123d20e25b323c74d&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D1484500186%2C1503043093%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=9880446c03957826d48bc8cc6aad4493&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2247852322%2C986532796%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814186&di=668cd1812656f74719e3ca6518e8f587&imgtype=0&src=http%3A%2F%2Ft7.baidu.com%2Fit%2Fu%3D3204887199%2C3790688592%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D4610%26h%3D2968");
            // state holds the same text on every post built in this class.
            item.post.state = "问股";
            item.post.forwardCount = 24;
            item.post.viewCount = 2;
            item.post.summary = 120;
            item.post.location = "https://www.baidu.com/";

            list.add(item);
        }

        {
            // Second post card: id 2, commentCount 2 and payState 1.
            FeedData item = new FeedData();
            item.resultCode = 12;

            item.post = new FeedData.Post();
            item.post.id = 2;
            item.post.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            item.post.author = "若风短线猎手";
            item.post.commentCount = 2;
            item.post.time = 1598405507431L;
            item.post.top = false;
            item.post.nickName = "中国人民银行货币政策委员会召开2020年第二季度例会：综合运用并创新多种货币政策工具，保持流动性合理充裕。";
            item.post.payState = 1;
            item.post.payHint = "这是一个付费问股，关注老师可免费围观";
            item.post.tags = new ArrayList<>();
            item.post.tags.add(createStock("大唐电信", 1, "600198"));
            item.post.likeCount = 10;
            item.post.avatar = "#高考经济升温！哪些行业值得买进？#";
            item.post.imageUrl = "https://www.baidu.com/";
            item.post.images = new ArrayList<>();
            item.post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=62e82d9d8e20e24123d20e25b323c74d&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D1484500186%2C1503043093%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=9880446c03957826d48bc8cc6aad4493&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2247852322%2C986532796%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814186&di=668cd1812656f74719e3ca6518e8f587&imgtype=0&src=http%3A%2F%2Ft7.baidu.com%2Fit%2Fu%3D3204887199%2C3790688592%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D4610%26h%3D2968");
            item.post.state = "问股";
            item.post.forwardCount = 24;
            item.post.viewCount = 2;
            item.post.summary = 120;
            item.post.location = "https://www.baidu.com/";

            list.add(item);
        }

        {
            // Third post card: id 2 again, commentCount 1, and payState 2 with the same hint text
            // as the third video card.
            FeedData item = new FeedData();
            item.resultCode = 12;

            item.post = new FeedData.Post();
            item.post.id = 2;
            item.post.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            item.post.author = "若风短线猎手";
            item.post.commentCount = 1;
            item.post.time = 1598405507431L;
            item.post.top = false;
            item.post.nickName = "中国人民银行货币政策委员会召开2020年第二季度例会：综合运用并创新多种货币政策工具，保持流动性合理充裕。";
            item.post.payState = 2;
            item.post.payHint = "已关注老师，可免费查看回答";
            item.post.tags = new ArrayList<>();
            item.post.tags.add(createStock("大唐电信", 1, "600198"));
            item.post.likeCount = 10;
            item.post.avatar = "#高考经济升温！哪些行业值得买进？#";
            item.post.imageUrl = "https://www.baidu.com/";
            item.post.images = new ArrayList<>();
            item.post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=62e82d9d8e20e24123d20e25b323c74d&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D1484500186%2C1503043093%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=9880446c03957826d48bc8cc6aad4493&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2247852322%2C986532796%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814186&di=668cd1812656f74719e3ca6518e8f587&imgtype=0&src=http%3A%2F%2Ft7.baidu.com%2Fit%2Fu%3D3204887199%2C3790688592%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D4610%26h%3D2968");
            item.post.state = "问股";
            item.post.forwardCount = 24;
            item.post.viewCount = 2;
            item.post.summary = 120;
            item.post.location = "https://www.baidu.com/";

            list.add(item);
        }

        // Nine cards, three of each kind, grouped by kind in the order live, video, post.
        return list;
    }

    /**
     * 构建圈子的Feed流
     */
    public static List<FeedData> buildMixedFeedItems() {
        // Returns thirteen cards whose resultCode runs from 1 to 9 in ascending order: codes 3 and
        // 4 get three cards each and every other code gets one (1+1+3+3+1+1+1+1+1 = 13). Unlike
        // buildFeedItems, several codes carry a list payload (topics, replies, posts, articles,
        // attachments), so one card holds a whole group of entries.
        List<FeedData> list = new ArrayList<>();

        {
            FeedData item = new FeedData();
            // resultCode 1 pairs with item.author, a single Author holding an id, a name and an
            // avatar string.
            item.resultCode = 1;

            item.author = new FeedData.Author();
            item.author.id = 1;
            item.author.name = "美国另一个万亿刺激计划将出台，以及全球各国纷纷传来疫情研制的最新重大进展，受消息影响…";
            item.author.avatar = "https://www.baidu.com/";
            // This card sets only author; every other payload field is left as FeedData creates
            // it.
            list.add(item);
        }

        {
            FeedData item = new FeedData();
            // resultCode 2 pairs with item.topics, a list of three Topic entries built one after
            // another through the single topic variable.
            item.resultCode = 2;

            item.topics = new ArrayList<>();

            // Each Topic gets its own tags list of three strings. Reassigning topic below creates
            // a new object, so the entry already added to the list is not changed.
            FeedData.Topic topic = new FeedData.Topic();
            topic.id = 1;
            topic.name = "市场爆了，怎么防止踏空？";
            topic.icon = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            topic.desc = "若风短线猎手交流圈";
            topic.tags = new ArrayList<>();
            topic.tags.add("群员：哈哈哈");
            topic.tags.add("管理：呵呵呵");
            topic.tags.add("维护：呸呸呸");
            topic.url = "https://www.baidu.com/";
            item.topics.add(topic);

            topic = new FeedData.Topic();
            topic.id = 2;
            topic.name = "市场爆了，怎么防止踏空？";
            // The second topic has an empty icon while the first and third have a URL, so the
            // group holds cases both with and without an icon.
            topic.icon = "";
            topic.desc = "若风短线猎手交流圈";
            topic.tags = new ArrayList<>();
            topic.tags.add("群员：哈哈哈");
            topic.tags.add("管理：呵呵呵");
            topic.tags.add("维护：呸呸呸");
            topic.url = "https://www.baidu.com/";
            item.topics.add(topic);

            // The third topic reuses id 1, so ids inside one group repeat as well.
            topic = new FeedData.Topic();
            topic.id = 1;
            topic.name = "市场爆了，怎么防止踏空？";
            topic.icon = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            topic.desc = "若风短线猎手交流圈";
            topic.tags = new ArrayList<>();
            topic.tags.add("群员：哈哈哈");
            topic.tags.add("管理：呵呵呵");
            topic.tags.add("维护：呸呸呸");
            topic.url = "https://www.baidu.com/";
            item.topics.add(topic);

            // One card holds all three topics.
            list.add(item);
        }

        {
            FeedData item = new FeedData();
            // resultCode 3 is the live card in this list. The first and third live cards match
            // their counterparts in buildFeedItems field for field; only the code differs.
            item.resultCode = 3;

            item.live = new FeedData.Live();
            item.live.id = 2;
            item.live.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            item.live.host = "若风短线猎手";
            item.live.status = 1;
            item.live.startTime = "https://www.baidu.com/";
            item.live.endTime = 1598405507431L;
            item.live.replayable = false;
            item.live.desc = "【重点个股解析】大肉！大肉大肉大肉";
            item.live.url = "今天是很明显的大小周期同步上升，大周期从\n美丽云的四板上升到了科隆股份的六板。市场\n高度在不断突破，8板是压力位。";
            item.live.tags = new ArrayList<>();
            item.live.tags.add(createStock("大唐电信", 1, "600198"));
            item.live.tags.add(createStock("永清环保", 0, "300187"));
            item.live.viewers = 1;
            item.live.roomId = "重点个股";
            item.live.name = "超短掘金";
            item.live.level = 123;
            item.live.count = 2;
            item.live.type = 456;
            item.live.notice = "https://www.baidu.com/";

            list.add(item);
        }

        {
            FeedData item = new FeedData();
            item.resultCode = 3;

            item.live = new FeedData.Live();
            item.live.id = 2;
            // This is the only live card with an empty title and the only one with replayable
            // true, so it covers both cases next to the other two.
            item.live.title = "";
            item.live.host = "若风短线猎手";
            item.live.status = 2;
            item.live.startTime = "https://www.baidu.com/";
            item.live.endTime = 1598405507431L;
            item.live.replayable = true;
            item.live.desc = "【重点个股解析】大肉！大肉大肉大肉";
            item.live.url = "今天是很明显的大小周期同步上升，大周期从\n美丽云的四板上升到了科隆股份的六板。市场\n高度在不断突破，8板是压力位。";
            item.live.tags = new ArrayList<>();
            item.live.tags.add(createStock("大唐电信", 1, "600198"));
            item.live.tags.add(createStock("永清环保", 0, "300187"));
            item.live.viewers = 2;
            item.live.roomId = "重点个股";
            item.live.name = "超短掘金";
            item.live.level = 123;
            item.live.count = 2;
            item.live.type = 456;
            item.live.notice = "https://www.baidu.com/";

            list.add(item);
        }

        {
            // Third live card: id 1, status 2 and no viewers, as in the first list.
            FeedData item = new FeedData();
            item.resultCode = 3;

            item.live = new FeedData.Live();
            item.live.id = 1;
            item.live.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            item.live.host = "若风短线猎手";
            item.live.status = 2;
            item.live.startTime = "https://www.baidu.com/";
            item.live.endTime = 1598405507431L;
            item.live.replayable = false;
            item.live.desc = "【重点个股解析】大肉！大肉大肉大肉";
            item.live.url = "今天是很明显的大小周期同步上升，大周期从\n美丽云的四板上升到了科隆股份的六板。市场\n高度在不断突破，8板是压力位。";
            item.live.tags = new ArrayList<>();
            item.live.tags.add(createStock("大唐电信", 1, "600198"));
            item.live.tags.add(createStock("永清环保", 0, "300187"));
            item.live.roomId = "重点个股";
            item.live.name = "超短掘金";
            item.live.level = 123;
            item.live.count = 2;
            item.live.type = 456;
            item.live.notice = "https://www.baidu.com/";

            list.add(item);
        }

        {
            FeedData item = new FeedData();
            // resultCode 4 is the video card here; the three videos match those of buildFeedItems
            // field for field, and only the code differs.
            item.resultCode = 4;

            item.video = new FeedData.Video();
            item.video.id = 1;
            item.video.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            item.video.cover = "股赢板王";
            item.video.duration = 1;
            item.video.time = 1598405507431L;
            item.video.live = false;
            item.video.desc = "中国人民银行货币政策委员会召开2020年第二季度例会：综合运用并创新多种货币政策工具，保持流动性合理充裕。";
            item.video.tags = new ArrayList<>();
            item.video.tags.add(createStock("大唐电信", 1, "600198"));
            item.video.location = "#北向资金榜单# #龙虎榜榜单#";
            item.video.url = "https://www.baidu.com/";
            item.video.images = new ArrayList<>();
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=62e82d9d8e20e24123d20e25b323c74d&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D1484500186%2C1503043093%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=9880446c03957826d48bc8cc6aad4493&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2247852322%2C986532796%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814186&di=668cd1812656f74719e3ca6518e8f587&imgtype=0&src=http%3A%2F%2Ft7.baidu.com%2Fit%2Fu%3D3204887199%2C3790688592%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D4610%26h%3D2968");
            item.video.roomId = "重点个股";
            item.video.level = 123;
            item.video.count = 2;
            item.video.type = 456;
            item.video.notice = "https://www.baidu.com/";

            list.add(item);
        }

        {
            FeedData item = new FeedData();
            item.resultCode = 4;

            item.video = new FeedData.Video();
            item.video.id = 2;
            item.video.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            item.video.cover = "股赢板王";
            item.video.duration = 2;
            item.video.time = 1598405507431L;
            item.video.live = false;
            item.video.desc = "中国人民银行货币政策委员会召开2020年第二季度例会：综合运用并创新多种货币政策工具，保持流动性合理充裕。";
            item.video.tags = new ArrayList<>();
            item.video.tags.add(createStock("大唐电信", 1, "600198"));
            // payState 1 with its hint; the next card has payState 2 and the previous card has
            // neither.
            item.video.payState = 1;
            item.video.payHint = "这是一个付费点评，点击上方关注老师可免费围观";
            item.video.location = "#北向资金榜单# #龙虎榜榜单#";
            item.video.url = "https://www.baidu.com/";
            item.video.images = new ArrayList<>();
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=62e82d9d8e20e24123d20e25b323c74d&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D1484500186%2C1503043093%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=9880446c03957826d48bc8cc6aad4493&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2247852322%2C986532796%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814186&di=668cd1812656f74719e3ca6518e8f587&imgtype=0&src=http%3A%2F%2Ft7.baidu.com%2Fit%2Fu%3D3204887199%2C3790688592%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D4610%26h%3D2968");
            item.video.roomId = "重点个股";
            item.video.level = 123;
            item.video.count = 2;
            item.video.type = 456;
            item.video.notice = "https://www.baidu.com/";

            list.add(item);
        }

        {
            FeedData item = new FeedData();
            item.resultCode = 4;

            item.video = new FeedData.Video();
            item.video.id = 2;
            item.video.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            item.video.cover = "股赢板王";
            item.video.duration = 1;
            item.video.time = 1598405507431L;
            item.video.live = false;
            item.video.desc = "中国人民银行货币政策委员会召开2020年第二季度例会：综合运用并创新多种货币政策工具，保持流动性合理充裕。";
            item.video.tags = new ArrayList<>();
            item.video.tags.add(createStock("大唐电信", 1, "600198"));
            // payState 2 pairs with the same hint text used by the third post cards.
            item.video.payState = 2;
            item.video.payHint = "已关注老师，可免费查看回答";
            item.video.location = "#北向资金榜单# #龙虎榜榜单#";
            item.video.url = "https://www.baidu.com/";
            item.video.images = new ArrayList<>();
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=62e82d9d8e20e24123d20e25b323c74d&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D1484500186%2C1503043093%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=9880446c03957826d48bc8cc6aad4493&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2247852322%2C986532796%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            item.video.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814186&di=668cd1812656f74719e3ca6518e8f587&imgtype=0&src=http%3A%2F%2Ft7.baidu.com%2Fit%2Fu%3D3204887199%2C3790688592%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D4610%26h%3D2968");
            item.video.roomId = "重点个股";
            item.video.level = 123;
            item.video.count = 2;
            item.video.type = 456;
            item.video.notice = "https://www.baidu.com/";

            list.add(item);
        }

        {
            FeedData item = new FeedData();
            // resultCode 5 pairs with item.replies, three Reply entries in one card.
            item.resultCode = 5;
            // A new list is assigned before the adds, so the card does not depend on how FeedData
            // initializes replies.
            item.replies = new ArrayList<>();

            FeedData.Reply reply = new FeedData.Reply();
            // Every reply gets its own PayOrder from createStock with the same name, flag and
            // code, so the three users match in content but are separate objects.
            reply.user = createStock("永清环保", 0, "300187");
            reply.content = "今天是很明显的大小周期同步上升，大周期从美丽云的四板上升到了科隆股份的六板…";
            reply.images = new ArrayList<>();
            // Each reply gets its own list with the same two label strings.
            reply.images.add("精选");
            reply.images.add("业绩公告");
            reply.time = 1598405507431L;
            reply.quoteContent = "https://www.baidu.com/";
            item.replies.add(reply);

            // The second reply differs from the other two only in its content text.
            reply = new FeedData.Reply();
            reply.user = createStock("永清环保", 0, "300187");
            reply.content = "水泥需求集中释放！6日最大涨幅接近10%区域水泥龙头有望受益，同时建议关注···";
            reply.images = new ArrayList<>();
            reply.images.add("精选");
            reply.images.add("业绩公告");
            reply.time = 1598405507431L;
            reply.quoteContent = "https://www.baidu.com/";
            item.replies.add(reply);

            reply = new FeedData.Reply();
            reply.user = createStock("永清环保", 0, "300187");
            reply.content = "今天是很明显的大小周期同步上升，大周期从美丽云的四板上升到了科隆股份的六板…";
            reply.images = new ArrayList<>();
            reply.images.add("精选");
            reply.images.add("业绩公告");
            reply.time = 1598405507431L;
            reply.quoteContent = "https://www.baidu.com/";
            item.replies.add(reply);

            // One card holds all three replies.
            list.add(item);
        }

        {
            FeedData item = new FeedData();
            // resultCode 6 pairs with item.ad. It is the only payload typed from UPADMaterial
            // rather than from a FeedData inner class.
            item.resultCode = 6;
            item.ad = new UPADMaterial();
            // Only image and url are set on the ad material; any other field keeps the value
            // UPADMaterial gives it.
            item.ad.image = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598447192178&di=a3e3c7b95c7bddc44ec6fe9f9a5f6c33&imgtype=0&src=http%3A%2F%2Ft9.baidu.com%2Fit%2Fu%3D2268908537%2C2815455140%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D719";
            item.ad.url = "https://image.baidu.com/";
            list.add(item);
        }

        {
            FeedData item = new FeedData();
            // resultCode 7 pairs with item.posts, a list of three Post entries. Code 12 in
            // buildFeedItems holds one post per card instead.
            item.resultCode = 7;
            item.posts = new ArrayList<>();

            // The first post matches the first post card of buildFeedItems field for field and has
            // no pay fields.
            FeedData.Post post = new FeedData.Post();
            post.id = 1;
            post.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            post.author = "若风短线猎手";
            post.commentCount = 1;
            post.time = 1598405507431L;
            post.top = false;
            post.nickName = "中国人民银行货币政策委员会召开2020年第二季度例会：综合运用并创新多种货币政策工具，保持流动性合理充裕。";
            post.tags = new ArrayList<>();
            post.tags.add(createStock("大唐电信", 1, "600198"));
            post.likeCount = 10;
            post.avatar = "#高考经济升温！哪些行业值得买进？#";
            post.imageUrl = "https://www.baidu.com/";
            post.images = new ArrayList<>();
            post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=62e82d9d8e20e24123d20e25b323c74d&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D1484500186%2C1503043093%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=9880446c03957826d48bc8cc6aad4493&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2247852322%2C986532796%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814186&di=668cd1812656f74719e3ca6518e8f587&imgtype=0&src=http%3A%2F%2Ft7.baidu.com%2Fit%2Fu%3D3204887199%2C3790688592%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D4610%26h%3D2968");
            post.state = "问股";
            post.forwardCount = 24;
            post.viewCount = 2;
            post.summary = 120;
            post.location = "https://www.baidu.com/";
            item.posts.add(post);

            // The second post is the only post with top true and the only one with an empty title,
            // and it also carries payState 1.
            post = new FeedData.Post();
            post.id = 2;
            post.title = "";
            post.author = "若风短线猎手";
            post.commentCount = 2;
            post.time = 1598405507431L;
            post.top = true;
            post.nickName = "中国人民银行货币政策委员会召开2020年第二季度例会：综合运用并创新多种货币政策工具，保持流动性合理充裕。";
            post.payState = 1;
            post.payHint = "这是一个付费问股，关注老师可免费围观";
            post.tags = new ArrayList<>();
            post.tags.add(createStock("大唐电信", 1, "600198"));
            post.likeCount = 10;
            post.avatar = "#高考经济升温！哪些行业值得买进？#";
            post.imageUrl = "https://www.baidu.com/";
            post.images = new ArrayList<>();
            post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=62e82d9d8e20e24123d20e25b323c74d&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D1484500186%2C1503043093%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=9880446c03957826d48bc8cc6aad4493&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2247852322%2C986532796%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814186&di=668cd1812656f74719e3ca6518e8f587&imgtype=0&src=http%3A%2F%2Ft7.baidu.com%2Fit%2Fu%3D3204887199%2C3790688592%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D4610%26h%3D2968");
            post.state = "问股";
            post.forwardCount = 24;
            post.viewCount = 2;
            post.summary = 120;
            post.location = "https://www.baidu.com/";
            item.posts.add(post);

            // The third post has payState 2 and reuses id 2, so two posts in the group share an
            // id.
            post = new FeedData.Post();
            post.id = 2;
            post.title = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=598fe7e48bd43cce89f2f3e862dc5dfa&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D3571592872%2C3353494284%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1200%26h%3D1290";
            post.author = "若风短线猎手";
            post.commentCount = 1;
            post.time = 1598405507431L;
            post.top = false;
            post.nickName = "中国人民银行货币政策委员会召开2020年第二季度例会：综合运用并创新多种货币政策工具，保持流动性合理充裕。";
            post.payState = 2;
            post.payHint = "已关注老师，可免费查看回答";
            post.tags = new ArrayList<>();
            post.tags.add(createStock("大唐电信", 1, "600198"));
            post.likeCount = 10;
            post.avatar = "#高考经济升温！哪些行业值得买进？#";
            post.imageUrl = "https://www.baidu.com/";
            post.images = new ArrayList<>();
            post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=62e82d9d8e20e24123d20e25b323c74d&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D1484500186%2C1503043093%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814187&di=9880446c03957826d48bc8cc6aad4493&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2247852322%2C986532796%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D1280%26h%3D853");
            post.images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598420814186&di=668cd1812656f74719e3ca6518e8f587&imgtype=0&src=http%3A%2F%2Ft7.baidu.com%2Fit%2Fu%3D3204887199%2C3790688592%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D4610%26h%3D2968");
            post.state = "问股";
            post.forwardCount = 24;
            post.viewCount = 2;
            post.summary = 120;
            post.location = "https://www.baidu.com/";
            item.posts.add(post);

            // One card carries all three posts.
            list.add(item);
        }

        {
            FeedData item = new FeedData();
            // resultCode 8 pairs with item.articles, three Article entries.
            item.resultCode = 8;
            item.articles = new ArrayList<>();

            FeedData.Article article = new FeedData.Article();
            article.title = "王明远";
            // kind and level both run 1, 2, 3 across the three articles, one value per entry and
            // the same number for both fields.
            article.kind = 1;
            article.summary = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598508656681&di=932932814f07b0314e2aaf6d5aa564cb&imgtype=0&src=http%3A%2F%2Ft9.baidu.com%2Fit%2Fu%3D583874135%2C70653437%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D3607%26h%3D2408";
            // publishTime and readCount are long literals reused unchanged on all three articles.
            article.publishTime = 1598498617525L;
            article.readCount = 1598520217000L;
            article.level = 1;
            article.url = "https://www.baidu.com/";
            item.articles.add(article);

            // Second article: kind 2 and level 2, with the same summary, times and url as the
            // first.
            article = new FeedData.Article();
            article.title = "若风短线";
            article.kind = 2;
            article.summary = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598508656681&di=932932814f07b0314e2aaf6d5aa564cb&imgtype=0&src=http%3A%2F%2Ft9.baidu.com%2Fit%2Fu%3D583874135%2C70653437%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D3607%26h%3D2408";
            article.publishTime = 1598498617525L;
            article.readCount = 1598520217000L;
            article.level = 2;
            article.url = "https://www.baidu.com/";
            item.articles.add(article);

            // Third article: kind 3 and level 3, with the other fields as before.
            article = new FeedData.Article();
            article.title = "陈晓宁";
            article.kind = 3;
            article.summary = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598508656681&di=932932814f07b0314e2aaf6d5aa564cb&imgtype=0&src=http%3A%2F%2Ft9.baidu.com%2Fit%2Fu%3D583874135%2C70653437%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D3607%26h%3D2408";
            article.publishTime = 1598498617525L;
            article.readCount = 1598520217000L;
            article.level = 3;
            article.url = "https://www.baidu.com/";
            item.articles.add(article);

            list.add(item);
        }

        {
            FeedData item = new FeedData();
            // resultCode 9 pairs with item.attachments, three Attachment entries, each tagged with
            // a stock.
            item.resultCode = 9;
            item.attachments = new ArrayList<>();

            FeedData.Attachment attachment = new FeedData.Attachment();
            // kind runs 1, 2, 3. The first and third attachments use the same stock with stats 0,
            // and the middle one uses a different stock with stats 1.
            attachment.kind = 1;
            attachment.tag = createStock("乐歌股份", 0, "300729");
            attachment.url = "区间最高涨幅";
            // nextInt(10) returns 0 to 9, so the day count is 45 to 54. For example, a draw of 7
            // gives 52, which is placed into the pattern through the %1$d argument index. A new
            // Random for each value means two calls can return different names.
            attachment.name = String.format("信号持续%1$d天", new Random().nextInt(10) + 45);
            item.attachments.add(attachment);

            attachment = new FeedData.Attachment();
            attachment.kind = 2;
            attachment.tag = createStock("春风动力", 1, "603129");
            attachment.url = "区间最高涨幅";
            // Each attachment draws its own number, so the three names in one card need not match.
            attachment.name = String.format("信号持续%1$d天", new Random().nextInt(10) + 45);
            item.attachments.add(attachment);

            attachment = new FeedData.Attachment();
            attachment.kind = 3;
            attachment.tag = createStock("乐歌股份", 0, "300729");
            attachment.url = "区间最高涨幅";
            attachment.name = String.format("信号持续%1$d天", new Random().nextInt(10) + 45);
            item.attachments.add(attachment);

            // This is the last card added, so the list ends with code 9.
            list.add(item);
        }

        // Thirteen cards, ordered by resultCode from 1 to 9.
        return list;
    }

    /**
     * 创建个股信息
     *
     * @param name   股票名字
     * @param stats  股票涨跌
     * @param code 股票代码
     */
    public static PayOrder createStock(String name, int stats, String code) {
        // Builds a new PayOrder on every call and fills three of its fields. Nothing is checked,
        // so a null name or code is stored as given, and any int is accepted for stats, although
        // this class passes only 0 and 1.
        PayOrder stock = new PayOrder();
        // The stock name goes into metrics and the code into info; stats keeps the same name on
        // both sides.
        stock.metrics = name;
        stock.stats = stats;
        stock.info = code;
        // Each call returns a new object that no other card refers to, so changing one tag leaves
        // the others as they are.
        return stock;
    }

}
