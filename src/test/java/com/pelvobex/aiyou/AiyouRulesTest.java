package com.pelvobex.aiyou;

import com.jalredex.chat.bean.FriendInfo;
import com.pelvobex.aiyou.fragment.FragmentContacts1;
import com.pelvobex.aiyou.widget.ContactLetterBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The rules the friends pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class AiyouRulesTest {

    /**
     * The contacts page lists the friends by the pinyin of their names (after the app's own account, once its icon
     * is known), names that start with no letter last; the letter bar offers only the letters there are, and "#".
     */
    @Test
    public void contactsAreOrderedByLetter() throws Exception {
        AiyouTestSupport.login();
        FragmentContacts1 page = new FragmentContacts1();
        AiyouTestSupport.host(page);
        final List<FriendInfo> rows = AiyouTestSupport.field(page, "mFriendInfos");
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.size() >= 4;
            }
        });
        List<String> names = new ArrayList<>();
        for (FriendInfo row : rows) {
            if (!"iotour".equals(row.userId)) {
                names.add(row.tag);
            }
        }
        assertEquals(Arrays.asList("阿美", "阿青", "老李", "7号游友"), names);
        assertEquals(Arrays.asList("A", "L", "#"), Arrays.asList(ContactLetterBar.letter));
    }
}
