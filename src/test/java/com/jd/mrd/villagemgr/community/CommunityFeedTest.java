/*
 * Checks the community tab through the helpers inherited from CommunityTestCase: the feed's header
 * and cards, with chosen cards first and then the rest, paged by a "more" button. It also opens a
 * card with its pictures and a text link, and opens a person's page. Screens opened from the feed
 * receive their intents after a Parcel round trip through delivered, as they would from the
 * system.
 */
package com.jd.mrd.villagemgr.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.community.activity.PersonalHomepageActivity;
import com.jd.mrd.villagemgr.community.activity.ReleaseDetailActivity;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.view.ImageViewPagerActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The community tab: the card feed (chosen cards first, then the rest, paged by the last card), a
 * card with its pictures and links, and a person's page, against the stand-in's cards (stubs/data/community.json).
 */
public class CommunityFeedTest extends CommunityTestCase {

	@Test
	public void feedShowsChosenCardsFirstAndPagesOnToTheEnd() throws Exception {
		openFeed("tuiguang01", "Tg@123456");
		assertEquals("王小明", text(header(feed), R.id.community_index_username_tv));
		List<String> cards = contents(feed);
		// The first page holds ten cards.
		assertEquals(10, cards.size());
		assertEquals("本月配送了一百多单，感谢大家支持！", cards.get(0));
		assertEquals("今天在顺河镇给乡亲们讲了网购家电的流程，大家都很感兴趣。", cards.get(3));
		assertEquals("本周的培训课很实用。", cards.get(4));
		// The chosen mark is INVISIBLE rather than GONE on other cards, so their layout keeps its
		// space.
		assertEquals(View.VISIBLE, row(feed, 3).findViewById(R.id.iv_selection).getVisibility());
		assertEquals(View.INVISIBLE, row(feed, 4).findViewById(R.id.iv_selection).getVisibility());
		// The count label reads "共4张" for a card with four pictures.
		assertEquals("共4张", text(row(feed, 3), R.id.tv_image_count));

		moreButton(feed).performClick();
		// The next page brings three more: 10 + 3 = 13.
		waitFor(() -> rows(feed).getCount() == 13);
		assertEquals(Arrays.asList("新到一批小家电样机，欢迎来服务站体验。", "码头镇今天下雨，配送稍晚，请大家耐心等待。",
				"仰化镇的农资团购开始报名了。"), contents(feed).subList(10, 13));
		moreButton(feed).performClick();
		// Once nothing more is left, the more button is gone, so its lookup returns null.
		waitFor(() -> moreButton(feed) == null);
		assertEquals(13, rows(feed).getCount());
	}

	@Test
	public void cardOpensWithItsPicturesAndAPictureOpensFullScreen() throws Exception {
		openFeed("tuiguang01", "Tg@123456");
		tapRow(feed, 3);
		// Passing the intent through a Parcel first means the card screen gets only the extras
		// that survive parcelling.
		ReleaseDetailActivity card = open(delivered(nextStarted(main)));
		assertEquals("李建国", text(card.getWindow().getDecorView(), R.id.tv_user_name));
		assertEquals("今天在顺河镇给乡亲们讲了网购家电的流程，大家都很感兴趣。", text(card.getWindow().getDecorView(), R.id.tv_content));
		// Signed in as another account, the delete control is hidden on this card.
		assertEquals(View.GONE, card.findViewById(R.id.tv_del_card).getVisibility());
		GridView pictures = (GridView) card.findViewById(R.id.gv_image);
		assertEquals(4, pictures.getAdapter().getCount());

		pictures.getAdapter().getView(2, null, pictures).findViewById(R.id.iv_image).performClick();
		final ImageViewPagerActivity viewer = open(nextStarted(card));
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.id_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// The viewer opens at the tapped picture, index 2.
		assertEquals(2, pager.getCurrentItem());
		waitFor(() -> shownTitle(viewer) != null);
		// The counter is 1-based: index 2 of four pictures shows "3/4".
		assertEquals("3/4", shownTitle(viewer));
	}

	@Test
	public void linkInACardOpensInTheAppsWebScreen() throws Exception {
		openFeed("tuiguang01", "Tg@123456");
		tapRow(feed, 1);
		ReleaseDetailActivity card = open(delivered(nextStarted(main)));
		TextView content = (TextView) card.findViewById(R.id.tv_content);
		// The link's text is turned into exactly one ClickableSpan.
		ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		// Calling onClick directly stands in for a tap on the span's text.
		links[0].onClick(content);
		Intent web = nextStarted(card);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://training.example/share/tip.html", web.getStringExtra("paramurl"));
	}

	@Test
	public void personsPageListsOnlyTheirCards() throws Exception {
		openFeed("tuiguang01", "Tg@123456");
		row(feed, 3).findViewById(R.id.tv_user_name).performClick();
		PersonalHomepageActivity page = open(delivered(nextStarted(main)));
		final ListView list = (ListView) page.findViewById(R.id.personal_homepage_list);
		waitFor(() -> rows(list).getCount() > 0);
		assertEquals("李建国", text(header(list), R.id.community_index_username_tv));
		assertEquals(Arrays.asList("本周的培训课很实用。", "周末去村里做了一次宣传。", "大兴镇的推广活动圆满结束。",
				"新到一批小家电样机，欢迎来服务站体验。", "仰化镇的农资团购开始报名了。",
				"分享一个推广小技巧：先帮乡亲们解决售后问题，信任就有了。详见推广技巧",
				"今天在顺河镇给乡亲们讲了网购家电的流程，大家都很感兴趣。"), contents(list));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_del_card).getVisibility());
		// The person has only seven cards, fewer than a page, so no more button is added.
		assertNull("fewer than a page: no more to load", moreButton(list));
	}

	/** The counter text of the picture the viewer shows. */
	private static String shownTitle(ImageViewPagerActivity viewer) {
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.id_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The page whose left edge equals the pager's scroll position is the one on screen;
			// null until the pager has laid out its pages.
			if (page.getLeft() == pager.getScrollX()) {
				return text(page, R.id.tv_title);
			}
		}
		return null;
	}
}
