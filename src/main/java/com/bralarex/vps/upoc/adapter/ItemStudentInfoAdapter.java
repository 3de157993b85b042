/*
 * Groups MyStudentInfo items into a flat list for a PinnedSectionListView: items are split by
 * their type into two groups, each non-empty group gets a header row carrying its count, and the
 * group that is not CONTINUED comes first. Header rows report SECTION as their view type, so the
 * list pins them while the others scroll. getView creates a row for every position and hands it to
 * initializeViews. For non-header rows, the layout and the fields filled depend on the
 * adapter-wide type from the constructor, not on the item. Every element must be a MyStudentInfo
 * despite the generic T, because each access casts to it.
 */
package com.bralarex.vps.upoc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.vps.R;
import com.bralarex.vps.upoc.bean.MyStudentInfo;
import com.bralarex.vps.upoc.utils.Constants;
import com.lib.newbie.listview.PinnedSectionListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ItemStudentInfoAdapter<T> extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * The view type of header rows; getItemViewType returns an item's own type field, so these
     * three values double as list view types.
     */
    public static int SECTION = -1;
    public static int CONTINUED = 1;
    public static int UN_CONTINUED = 0;
    private List<T> continuedList;
    private List<T> unContinuedList;
    private LayoutInflater layoutInflater;
    /**
     * The display order that getCount and getItem read, with headers inlined; it is appended to
     * and never cleared, and the constructor is the only caller of convertList.
     */
    private List<T> objects = new ArrayList<T>();
    private Context context;
    /**
     * Chooses the non-header row layout in getView and initializeViews; the values handled are 0,
     * -1 and 1.
     */
    private int type;

    public ItemStudentInfoAdapter(Context context, List<T> objects, int type) {
        super();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);

        this.type = type;
        convertList(objects);

    }

    /**
     * Anything whose type is not CONTINUED lands in the other group. Example: input [A(type 1),
     * B(type 0), C(type 1)] gives objects = [header(num 1), B, header(num 2), A, C].
     */
    private void convertList(List<T> list) {
        continuedList = new ArrayList<T>();
        unContinuedList = new ArrayList<T>();
        for (T item : list) {
            if (((MyStudentInfo) item).getType() == CONTINUED) {
                continuedList.add(item);
            } else {
                unContinuedList.add(item);
            }
        }
        // The count is taken before the header is inserted, so num excludes the header itself; an
        // empty group gets no header at all.
        if (unContinuedList.size() > 0) {
            MyStudentInfo group = new MyStudentInfo(SECTION);
            group.setName("未查看");
            group.setNum(unContinuedList.size());
            // Index 0 keeps the header directly above the items of its group.
            unContinuedList.add(0, (T) group);
        }
        if (continuedList.size() > 0) {
            MyStudentInfo group = new MyStudentInfo(SECTION);
            group.setName("已查看");
            group.setNum(continuedList.size());
            continuedList.add(0, (T) group);
        }
        objects.addAll(unContinuedList);
        objects.addAll(continuedList);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ((MyStudentInfo) getItem(position)).getType();
    }

    @Override
	public boolean isItemViewTypePinned(int viewType) {
        // PinnedSectionListView pins rows whose view type passes this test, which here is only the
        // SECTION headers.
        return viewType == SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is built on every call and, for the handled types, a fresh row is inflated;
        // the tag is set and read straight back for initializeViews.
        ViewHolder viewHolder = new ViewHolder();
        if (isItemViewTypePinned(getItemViewType(position))) {
            convertView = layoutInflater.inflate(R.layout.item_student_group,
                    null);
            viewHolder.tvType = (TextView) convertView
                    .findViewById(R.id.tv_type);
            viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tvUnit = (TextView) convertView
                    .findViewById(R.id.tv_unit);
        } else {
            switch (type) {

                case 1:
                    // Type 1 inflates the resource layout but looks up no views, and
                    // initializeViews leaves these rows untouched.
                    convertView = layoutInflater.inflate(R.layout.item_resource, null);

                    break;
                case 0:

                    convertView = layoutInflater.inflate(
                            R.layout.adapterc_class_video, null);
                    viewHolder.videoState = (TextView) convertView.findViewById(R.id.video_state);
                    viewHolder.uploadTime = (TextView) convertView.findViewById(R.id.upload_time);
                    viewHolder.videoTitle = (TextView) convertView.findViewById(R.id.video_title);
                    viewHolder.rude_line = convertView.findViewById(R.id.rude_line);
                    viewHolder.more_content_layout = (RelativeLayout) convertView.findViewById(R.id.more_content_layout);
                    viewHolder.video_icon = (ImageView) convertView.findViewById(R.id.video_icon);


                    break;
                case -1: {
                    convertView = layoutInflater.inflate(
                            R.layout.item_resource, null);
                    // Type -1 uses the snake_case holder fields, separate from the camelCase ones
                    // that type 0 fills.
                    viewHolder.video_title = (TextView) convertView.findViewById(R.id.video_title);
                    viewHolder.upload_time = (TextView) convertView.findViewById(R.id.upload_time);
                }
                break;
            }
        }
        convertView.setTag(viewHolder);
        initializeViews(position, (ViewHolder) convertView.getTag());
        return convertView;
    }

    /**
     * 方法描述：初始化组件
     */
    private void initializeViews(int position,
                                 ItemStudentInfoAdapter<T>.ViewHolder viewHolder) {
        MyStudentInfo item = (MyStudentInfo) getItem(position);
        if (isItemViewTypePinned(getItemViewType(position))) {
            viewHolder.tvType.setText(item.getName());
            viewHolder.tvNum.setText("" + item.getNum());
            // Header rows show the group label and count; the unit view is always hidden.
            viewHolder.tvUnit.setVisibility(View.GONE);
        } else {

            switch (type) {

                case -1: {
                    // The img src is the drawable resource id, as a decimal string, chosen from
                    // the file extension. Html.fromHtml passes that src to imageGetter, which
                    // parses it back, so the title shows the file name, a space and the icon.
                    String html = "<img src='" + Constants.getDrawableId(item.getResource().getFileExtension()) + "'/>";
                    String titleName = item.getResource().getFileName() + " " + html;
                    Spanned fromHtml = Html.fromHtml(titleName, imageGetter, null);
                    SpannableString sp = new SpannableString(fromHtml);
                    viewHolder.video_title.setText(sp);
                    viewHolder.upload_time.setText("发布时间： " + item.getResource().getCreateTime());
                }
                break;

                case 0:
                {

                    // With an empty URL, Picasso is skipped and the icon keeps whatever the fresh
                    // layout shows; on load failure the preview drawable is used.
                    if (!TextUtils.isEmpty(item.getResource().getImgUrl())) {
                        Picasso.with(context)
                                .load(item.getResource().getImgUrl())
                                .placeholder(R.drawable.video_preview)
                                .error(R.drawable.video_preview)
                                .into(viewHolder.video_icon);
                    }
                    viewHolder.rude_line.setVisibility(View.GONE);
                    viewHolder.more_content_layout.setVisibility(View.GONE);
                    viewHolder.videoTitle.setText(item.getResource().getFileName());
                    viewHolder.uploadTime.setText("");
                    // The publish time goes into the state view while uploadTime is blanked.
                    viewHolder.videoState.setText("发布时间：" + item.getResource().getCreateTime());

                }


                break;
                case 1:

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns an img src into a drawable by parsing it as a resource id; a non-numeric src throws
     * NumberFormatException. Bounds are set to the intrinsic size because a drawable without
     * bounds is drawn with zero size inside text.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {

            int id = Integer.parseInt(source);
            //根据id从资源文件中获取图片对象
            Drawable d = context.getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;

        }
    };

    /**
     * 存放Item中所有控件或容器的对象
     */
    protected class ViewHolder {
        /**
         * Only the group matching the row's branch is looked up: the header fields, the type 0
         * fields from videoTitle to video_icon, or the type -1 pair upload_time and video_title.
         */
        private TextView tvType;
        private TextView tvNum;
        private TextView tvUnit;
        private TextView videoTitle;
        private TextView uploadTime;
        private TextView videoState;
        private View rude_line;
        private RelativeLayout more_content_layout;
        private ImageView video_icon;
        private TextView upload_time;
        private TextView video_title;
    }

}
