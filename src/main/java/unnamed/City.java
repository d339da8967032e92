package unnamed;

import java.util.Vector;

/**
 * DESCRIPTION:树形选择组件数据源City
 */
public class City {
    /**
     * 节点是否展开的标志
     */
    private boolean expanded = false;

    private boolean selected = false;

    private boolean visible = false;

    /**
     * 树节点的副标题文本
     */
    private String subtitle = "--";

    /**
     * 树节点的主标题文本
     */
    private String label = "选择";

    /**
     * 子节点容器
     */
    private Vector children = new Vector(1);

    /**
     * 用户选择的子项容器
     */
    private Vector selectedChildren = new Vector(1);

    /**
     * 用户选择的内容
     */
    public String value = "";

    /**
     * 获取当前节点的主标题
     *
     * @return 当前节点的主标题
     */
    public String getLabel() {
        return label;
    }

    /**
     * 设置当前节点的主标题
     *
     * @param label 新的主标题
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 设置当前节点的副标题
     *
     * @param subtitle 新的副标题
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * 获取当前节点的副标题
     *
     * @return 当前节点的副标题
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * 设置当前节点是否展开
     *
     * @param expanded 新的展开状态
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * 判断当前节点是否展开
     *
     * @return 如果当前节点已展开则返回true，否则返回false
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 向当前节点添加子节点
     *
     * @param newChild 要添加的新子节点
     */
    public void addChild(City newChild) {
        // The child gets no parent link, and adding the same node twice stores it twice.
        children.addElement(newChild);
    }

    /**
     * 获取当前节点的所有子节点
     *
     * @return 当前节点的所有子节点
     */
    public Vector getChildren() {
        // This returns the live Vector, so changes made by the caller alter this node's children.
        return children;
    }

    /**
     * 根据传入的新向量更新要选择的子项列表
     *
     * @param newSelChildren 要选择的新子项列表
     */
    public void setSelection(Vector newSelChildren) {
        // The old selection is cleared first. A null argument throws after the clear, and an
        // element that is not a City throws ClassCastException with only part of the list
        // copied.
        selectedChildren.removeAllElements();
        for (int i = 0; i < newSelChildren.size(); i++) {
            City node = (City) newSelChildren.elementAt(i);
            // The references are copied into this node's own Vector, so later changes to the
            // caller's Vector do not affect the selection.
            selectedChildren.addElement(node);
        }
    }
}
