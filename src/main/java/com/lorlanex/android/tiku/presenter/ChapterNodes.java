package com.lorlanex.android.tiku.presenter;

import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterKnowledgeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;

import java.util.ArrayList;
import java.util.List;

/** Turns one level of chapter-tree models into tree nodes, whose item type is the model's type. */
final class ChapterNodes {

    private ChapterNodes() {
    }

    static List<TreeNode<ChapterKnowledgeNodeModel>> toNodes(List<ChapterKnowledgeNodeModel> models) {
        List<TreeNode<ChapterKnowledgeNodeModel>> nodes = new ArrayList<>();
        if (models != null) {
            for (ChapterKnowledgeNodeModel model : models) {
                nodes.add(new TreeNode<>(model, model.getType()));
            }
        }
        return nodes;
    }
}
