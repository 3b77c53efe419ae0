/*
 * Holds one entry of the index picture list as four plain strings, filled and read only through
 * accessors. FunctionIndex hands the whole list to the grid adapter and loads the banner picture
 * from getName of the first entry whose type is not "2".
 */
package jiaoyu.zhuangpei.zhuangpei.bean;

public class CourseInfo {
    /**
     * FunctionIndex uses this value as the banner's image address, not as display text.
     */
    private String name;
    private String nameId;
    private String type;
    private String imginfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImginfo() {
        return imginfo;
    }

    public void setImginfo(String imginfo) {
        this.imginfo = imginfo;
    }
}
