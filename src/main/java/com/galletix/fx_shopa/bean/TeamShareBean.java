/*
 * Response model for a team share summary: one DataBean carrying an int capitalNum and a list of
 * TeamShareDtoBean rows, each with a nickname, time, goods name, image and two string amounts.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class TeamShareBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * capitalNum 以分计；capital、goodsCapital 是以分计的整数字符串。
     */
    public static class DataBean {

        /**
         * Unlike the string amounts in each row, this is already numeric in fen, so 350 reads as
         * 3.50 without parsing.
         */
        private int capitalNum;
        /**
         * This may be null, so check it before iterating. Each row's capital must be parsed before
         * it can be summed: "100" and "250" give 350.
         */
        private List<TeamShareDtoBean> teamShareDto;

        public int getCapitalNum() {
            return capitalNum;
        }

        public List<TeamShareDtoBean> getTeamShareDto() {
            return teamShareDto;
        }

        public static class TeamShareDtoBean {

            private String nickName;
            private String createTime;
            private String goodsName;
            private String img;
            private String capital;
            private String goodsCapital;

            public String getNickName() {
                return nickName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getImg() {
                return img;
            }

            public String getCapital() {
                return capital;
            }

            public String getGoodsCapital() {
                return goodsCapital;
            }
        }
    }
}
