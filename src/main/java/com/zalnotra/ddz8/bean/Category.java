/*
 * Represents a category with a flat list of subcategories and builds it from JSON. fromJson
 * delegates to fromJsonWithType with -1, which matches no TYPE_* constant. fromJsonWithType reads
 * name and id, turns the child array into SubCategory entries, and for TYPE_GOODS or
 * TYPE_BUSINESS_CIRCLE may put a synthetic "all" entry with id "0" at the front. The parsers never
 * set parentId, imgUrl or level, so those keep their defaults unless set later.
 */
package com.zalnotra.ddz8.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category implements java.io.Serializable {

    /**
     * 商品分类
     */
    public static final int TYPE_GOODS = 123;

    /**
     * 商圈分类
     */
    public static final int TYPE_BUSINESS_CIRCLE = 124;

    /**
     * 其他分类
     */
    public static final int TYPE_OTHER = 125;
    
    /**
     * 分类id
     */
    private String id;

    /**
     * 分类名称
     */
    private String name;

    /**
     * 父分类编号
     */
    private String parentId;

    /**
     * 分类图标
     */
    private String imgUrl;

    /**
     * 二级分类
     */
    private List<SubCategory> children;

    /**
     * 等级
     */
    private int level;
    
    /**
     * 获取商品分类id
     * 
     * @return 分类id
     */
    public String getId() {
        return id;
    }

    /**
     * 获取二级分类列表
     * 
     * @return 二级分类列表
     */
    public List<SubCategory> getChildren() {
        return children;
    }

    /**
     * 获取等级
     * 
     * @return 等级
     */
    public int getLevel() {
        return level;
    }

    /**
     * 获取分类图标
     * 
     * @return 分类图标
     */
    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * 获取name
     * 
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取父分类id
     * 
     * @return 父分类id
     */
    public String getParentId() {
        return parentId;
    }

    /**
     * 设置分类id
     * 
     * @param id 分类id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 设置name
     * 
     * @param name 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置父分类id
     * 
     * @param parentId 父id
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * 设置分类图标的url
     * 
     * @param imgUrl 分类图标的url
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * 设置分类等级
     * 
     * @param level 等级
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 设置二级分类
     * 
     * @param children 子分类
     */
    public void setChildren(List<SubCategory> children) {
        this.children = children;
    }
    
    /**
     * 子分类信息
     *
     */
    public static class SubCategory implements java.io.Serializable {
        /**
         * 子分类id
         */
        private String id;
        
        /**
         * 子分类名称
         */
        private String name;

        /**
         * 获取子分类id
         * 
         * @return 子分类id
         */
        public String getId() {
            return id;
        }

        /**
         * 获取子分类名称
         * 
         * @return 子分类名称
         */
        public String getName() {
            return name;
        }

        /**
         * 设置子分类id
         * 
         * @param id 子分类id
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * 设置子分类名称
         * 
         * @param name 子分类名称
         */
        public void setName(String name) {
            this.name = name;
        }
        
    }

    /**
     * json对象转分类
     * 
     * @param json
     *            json对象
     * @return 分类对象
     */
    public static Category fromJson(JSONObject json) {
        // Because -1 matches neither TYPE_GOODS nor TYPE_BUSINESS_CIRCLE, no synthetic entry is
        // added, and children stays null when child is missing.
        return fromJsonWithType(json, -1);
    }
    
    /**
     * json对象转分类
     * 
     * @param json
     *            json对象
     * @param type
     *            分类类型
     * @return 分类对象
     */
    public static Category fromJsonWithType(JSONObject json, int type) {
        // json must not be null; it is dereferenced with no check.
        Category category = new Category();
        category.setName(json.optString("name"));
        category.setId(json.optString("id"));

        // optJSONArray returns null when child is absent or is not an array, and that case takes
        // the else branch.
        JSONArray jsonArray = json.optJSONArray("child");
        if (jsonArray != null) {
            List<SubCategory> subCategories = new ArrayList<SubCategory>();
            
            // The synthetic "all" entry is added only when the category's own id is not "0", so an
            // "all" category does not get a second "all" child. For example, type TYPE_GOODS, id
            // "5" and child [{"id":"7","name":"A"}] give children [("0","全部"), ("7","A")].
            if (type == TYPE_GOODS && !"0".equals(category.getId())
                    ) {
                SubCategory subCategory = new SubCategory();
                subCategory.setId("0");
                subCategory.setName("全部");
                subCategories.add(subCategory);
            } else if (type == TYPE_BUSINESS_CIRCLE
                    && !"0".equals(category.getId())) {
                SubCategory subCategory = new SubCategory();
                subCategory.setId("0");
                subCategory.setName("全部商圈");
                subCategories.add(subCategory);
            }
            
            // Children keep the JSON array order and follow the synthetic entry. Each element must
            // be a JSON object, because optJSONObject returns null otherwise and the next line
            // dereferences it.
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject object = jsonArray.optJSONObject(index);
                SubCategory sub = new SubCategory();
                sub.setId(object.optString("id"));
                sub.setName(object.optString("name"));
                subCategories.add(sub);
            }
            // An empty child array still produces a list, holding either nothing or just the
            // synthetic entry.
            category.setChildren(subCategories);
        } else {
            // Without a child array, only TYPE_BUSINESS_CIRCLE gets a one-item list holding the
            // "all business circles" entry. This branch does not check whether the id is "0".
            if (type == TYPE_BUSINESS_CIRCLE) {
                List<SubCategory> subCategories = new ArrayList<SubCategory>();
                SubCategory subCategory = new SubCategory();
                subCategory.setId("0");
                subCategory.setName("全部商圈");
                subCategories.add(subCategory);
                category.setChildren(subCategories);
            }
        }
        return category;
    }


}
