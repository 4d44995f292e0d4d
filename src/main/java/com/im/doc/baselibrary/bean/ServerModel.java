/*
 * Serializable description of a selectable server. It holds the connection method, IP, base URL,
 * description, upload ability and a nested author record, and both classes print their fields for
 * logging.
 */
package com.im.doc.baselibrary.bean;

import java.io.Serializable;

public class ServerModel implements Serializable {

    /*
     * 当前连接服务器的方式
     * */
    public String method;

    /*
     * ip 地址
     * */
    public String ip;
    /*
     * 基础的URL
     * */
    public String url;

    /*
     * 当前选择的服务器描述
     * */
    public String des;

    /*
     * 服务器的上传能力描述
     * */
    public String upload;

    /*
     * 服务器数据的作者信息
     * */
    public Author author;

    /**
     * Fixed serial id, so instances serialized earlier still deserialize after field changes that
     * stay compatible.
     */
    private static final long serialVersionUID = -828322761336296999L;

    @Override
    public String toString() {
        // Null fields print as the text "null" rather than failing, and the author field prints
        // through Author's own multi-line form.
        return "ServerModel{" +
                "\n\tmethod='" + method + '\'' +
                "\n\tip='" + ip + '\'' +
                "\n\turl='" + url + '\'' +
                "\n\tdes='" + des + '\'' +
                "\n\tupload='" + upload + '\'' +
                "\n\tauthor=" + author +
                "\n" + '}';
    }

    /**
     * Author is an inner (non-static) class, so every instance needs an enclosing ServerModel.
     * Java serialization of an Author therefore also writes that enclosing object, which works
     * only because ServerModel is serializable too.
     */
    public class Author implements Serializable {
        /*
         * github 账号
         * */
        public String name;
        /*
         * 作者的昵称
         * */
        public String fullname;

        /*
         * github 主页地址
         * */
        public String github;
        /*
         * 作者地址
         * */
        public String address;
        /*
         * 作者QQ
         * */
        public String qq;
        /*
         * 作者email
         * */
        public String email;
        /*
         * 作者描述
         * */
        public String des;

        /**
         * Author keeps its own serial id, separate from the outer class's id.
         */
        private static final long serialVersionUID = 2701611773813762723L;

        @Override
        public String toString() {
            return "Author{" +
                    "\n\tname='" + name + '\'' +
                    "\n\tfullname='" + fullname + '\'' +
                    "\n\tgithub='" + github + '\'' +
                    "\n\taddress='" + address + '\'' +
                    "\n\tqq='" + qq + '\'' +
                    "\n\temail='" + email + '\'' +
                    "\n\tdes='" + des + '\'' +
                    "\n" + '}';
        }
    }
}
