/*
 * Maps the hot-destination reply: SightList extends BaseResponse with Data as its payload type,
 * and Data holds the list of SightListBean entries, each an id, a name and a level. There are only
 * getters, and the list is null when the body has none.
 */
package com.pelvobex.smallo.entity.net.response;

import java.util.List;

/**
 * 热门目的地 (想去的地方)
 */
public class SightList extends BaseResponse<SightList.Data> {

    public static class Data {
        private List<SightListBean> hotDestinationVos;

        public List<SightListBean> getHotDestinationVos() {
            return hotDestinationVos;
        }

        public static class SightListBean {
            private int id;
            private String name;
            private int level;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getLevel() {
                return level;
            }
        }
    }
}
