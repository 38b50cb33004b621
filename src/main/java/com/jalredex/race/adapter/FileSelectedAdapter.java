/*
 * Shows a RecyclerView list of files, each row with a type icon, name, readable size and a checked
 * or unchecked mark, and reports row taps to a listener set from outside. Binding a row also
 * writes derived values back into its FileInfoSelected item: the extension goes into type and the
 * formatted size into fileSizeF. Those fields are therefore filled only for rows that have been
 * bound. The list is held by reference and can be replaced with setFiles.
 */
package com.jalredex.race.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.race.bean.FileInfoSelected;

import java.util.List;

public class FileSelectedAdapter extends RecyclerView.Adapter<FileSelectedAdapter.ViewHolder>{
    private  List<FileInfoSelected> files;
    private Context mContext;
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivFileCategory;
        private TextView tvFileName;
        private TextView tvFileSize;
        private ImageView ivFileCheckedStatus;
        public ViewHolder(View itemView) {
            super(itemView);
            ivFileCategory= (ImageView) itemView.findViewById(R.id.iv_file_category);
            tvFileName= (TextView) itemView.findViewById(R.id.tv_file_name);
            tvFileSize= (TextView) itemView.findViewById(R.id.tv_file_size);
           ivFileCheckedStatus= (ImageView) itemView.findViewById(R.id.iv_file_checked_status);
        }
    }

    public FileSelectedAdapter(Context mContext,List<FileInfoSelected> files) {
        this.mContext=mContext;
        this.files=files;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(mContext).inflate(R.layout.race_item_file_selected,parent,false);
        return new ViewHolder(itemView);

    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The extension is the text after the last dot, taken only when that dot is past the first
        // character: "report.pdf" gives index 6 and type "pdf", while ".hidden" (index 0) or a
        // name with no dot (-1) leaves type unchanged.
        int index= files.get(position).fileName.lastIndexOf(".");
        if(index>0) files.get(position).type= files.get(position).fileName.substring(index+1);

        initFileCategory(files.get(position).fileName,holder.ivFileCategory);
        holder.tvFileSize.setText(showLongFileSize(Long.valueOf(files.get(position).fileSize)));
        files.get(position).fileSizeF=showLongFileSize(files.get(position).fileSize);
        holder.tvFileName.setText(files.get(position).fileName);
        // Both states are set explicitly because holders are recycled and would otherwise keep the
        // previous row's mark.
        if(files.get(position).isChecked){
            holder.ivFileCheckedStatus.setImageResource(R.drawable.file_checked);
        }else{
            holder.ivFileCheckedStatus.setImageResource(R.drawable.file_unchecked);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the tap happens rather than captured in
                    // onBindViewHolder, so it matches the row's current place in the layout.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return files.size();
    }

    private void initFileCategory(String title, ImageView iv) {
        // Clearing first means a name with no recognised suffix shows no icon instead of one left
        // over from a recycled row.
        iv.setImageDrawable(null);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Matching is on the raw end of the name and is case-sensitive, so "A.PDF" gets no icon;
        // the first group that matches wins.
        if (title.endsWith("doc") || title.endsWith("docx") || title.endsWith("dot") || title.endsWith("dotx")
                || title.endsWith("wps") || title.endsWith("wpt")
                ) {
            iv.setImageResource(R.drawable.file_word);
        } else if (title.endsWith("xls") || title.endsWith("xlsx") || title.endsWith("xlt")
                || title.endsWith("xltx") || title.endsWith("et") || title.endsWith("ett")) {
            iv.setImageResource(R.drawable.file_excel);
        } else if (title.endsWith("ppt") || title.endsWith("pptx") || title.endsWith("pot")
                || title.endsWith("potx") || title.endsWith("pps") || title.endsWith("dps") || title.endsWith("dpt")
                ) {
            iv.setImageResource(R.drawable.file_ppt);
        } else if (title.endsWith("pdf")) {
            iv.setImageResource(R.drawable.file_pdf);
        } else if (title.endsWith("txt")) {
            iv.setImageResource(R.drawable.file_txt);
        } else if (title.endsWith("zip") || title.endsWith(".7z") || title.endsWith("rar") ) {
            iv.setImageResource(R.drawable.file_zip);
        }
    }

    // 声明自定义的接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    // 声明自定义的接口,和方法
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Uses 1024-based units and integer division, so the result is truncated: 1536 gives "1KB" and
     * 5,000,000 gives "4MB"; values under 1024 are shown in bytes.
     */
    private String showLongFileSize(Long fileS) {// 转换文件大小
        String fileSizeString = "";
        if (fileS>=1024*1024) {
            fileSizeString = fileS / (1024*1024) +"MB";
        }else if (fileS>=1024 && fileS<1024*1024){
           fileSizeString = fileS / (1024) +"KB";
        }else if (fileS<1024){
            fileSizeString=fileS+"B";
        }else {
            fileSizeString="0KB";
        }
        return fileSizeString;
    }

    /**
     * Replaces the list reference only; nothing here triggers a redraw, so the caller has to
     * notify the adapter afterwards.
     */
    public void setFiles(List<FileInfoSelected> files) {
        this.files=files;
    }
}
