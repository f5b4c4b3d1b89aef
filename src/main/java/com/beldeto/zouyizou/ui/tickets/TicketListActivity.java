package com.beldeto.zouyizou.ui.tickets;

import com.beldeto.zouyizou.ui.search.SearchResultActivity;

/**
 * 分类列表：与搜索结果相同，分类由调用者的 type 决定
 */
public class TicketListActivity extends SearchResultActivity {
}
