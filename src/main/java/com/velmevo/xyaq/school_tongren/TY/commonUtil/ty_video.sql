-- Tables written by TY.commonUtil.DBHandler; columns in the order of its inserts.
CREATE TABLE IF NOT EXISTS ty_alarm_info (
    RequstId VARCHAR(64),
    Error VARCHAR(255),
    DeviceNo VARCHAR(64),
    AlarmId VARCHAR(64),
    AlarmType INT,
    ChannelNo INT,
    AlarmTime VARCHAR(32),
    Remark VARCHAR(255),
    AlarmImage MEDIUMTEXT
);
CREATE TABLE IF NOT EXISTS ty_video_plan (
    AlarmId VARCHAR(64),
    TotalLength INT,
    FixLength INT,
    PartCount INT
);
CREATE TABLE IF NOT EXISTS ty_video_data (
    AlarmId VARCHAR(64),
    VideoPath VARCHAR(255)
);
