package com.belrero.yxw.revision;

import com.belrero.yxw.AlarmTabActivity;

/**
 * 资讯 (the four-tab home's tab): the traffic news host of the home grid.
 */
public class TrafficInformationActivity extends AlarmTabActivity {
}
