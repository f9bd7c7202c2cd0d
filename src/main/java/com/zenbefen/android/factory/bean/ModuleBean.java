/*
 * All three fields are plain strings that read null until set. Nothing here ties sign to module_id
 * or checks either one, so two beans may share a module_id with different signs.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 配置中的一个模块：sign、模块类型 module_id、名称(title)
 */
public class ModuleBean implements Serializable {
    private String sign;
    private String module_id;
    private String name;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
